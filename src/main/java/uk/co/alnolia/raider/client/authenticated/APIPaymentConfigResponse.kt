/*
 * Holds the token string returned by the payment config endpoint.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIPaymentConfigResponse(
    val token: String
)
