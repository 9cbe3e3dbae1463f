package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.UserAddress

/**
 * Unsanitised payment information
 */
data class RawPaymentCard(val cardNumber: String, val expiryDate: String, val cvv: String, val address: UserAddress)
