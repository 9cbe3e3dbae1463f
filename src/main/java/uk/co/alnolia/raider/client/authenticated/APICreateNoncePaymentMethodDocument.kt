/*
 * Request body that wraps a payment token as the attributes of a payment_nonce data object.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APICreateNoncePaymentMethodDocument(
    val data: Data
) {
    data class Data(
        val attributes: Attributes
    ) {
        /**
         * It is declared in the body, so data-class equals and toString leave it out.
         */
        val type: String = "payment_nonce"

        data class Attributes(
            val token: String
        )
    }
}
