/*
 * Chooses the drawable resource for a payment method. Google payments get their own icon, and each
 * card gets one by brand, with UNKNOWN falling back to a default card icon.
 */
package uk.co.alnolia.raider.domain

import uk.co.alnolia.raider.R

fun PaymentMethod.icon(): Int = when (this) {
    is PaymentMethod.Card -> cardIcon(this)
    is PaymentMethod.Google -> R.drawable.google_pay
}

private fun cardIcon(card: PaymentMethod.Card) = when (card.cardType) {
    PaymentMethod.Card.Type.VISA -> R.drawable.icon_card_visa
    PaymentMethod.Card.Type.MASTERCARD -> R.drawable.icon_card_mastercard
    PaymentMethod.Card.Type.AMERICAN_EXPRESS -> R.drawable.icon_card_amex
    PaymentMethod.Card.Type.UNKNOWN -> R.drawable.icon_card_default
}
