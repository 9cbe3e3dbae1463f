/*
 * Holds the endpoints the client calls, one read-only property each; most are plain URLs, while
 * postcode, deliveryChoices, postcodeAddresses, storeAvailability and user are Meta values.
 */
package uk.co.alnolia.raider.client

import java.net.URL

/**
 * As a data class, two instances are equal only when every link matches, and copy() can swap out a
 * single endpoint.
 */
internal data class BillboardLinks(
    val postcode: Meta,
    val categories: URL,
    val authenticate: URL,
    val cart: URL,
    val deliveryChoices: Meta,
    val addresses: URL,
    val paymentMethods: URL,
    val paymentNonce: URL,
    val orders: URL,
    val search: URL,
    val predictiveSearchTerms: URL,
    val users: URL,
    val paymentClientToken: URL,
    val keepMePosted: URL,
    val postcodeAddresses: Meta,
    val accountRecovery: URL,
    val storeAvailability: Meta,
    val homePage: URL,
    val notificationTokens: URL,
    val revoke: URL,
    val user: Meta,
    val phoneVerification: URL,
    val phoneVerificationAttempt: URL,
    val feedback: URL,
    val nectar: URL,
    val firebaseTopic: URL
)
