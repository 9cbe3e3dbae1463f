/*
 * Response body that carries just one payment nonce string.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIPaymentNonceResponse(
    val nonce: String
)
