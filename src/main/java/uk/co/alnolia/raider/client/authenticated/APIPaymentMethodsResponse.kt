/*
 * Payment methods list response; each entry's attributes stay an untyped key-value map.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIPaymentMethodsResponse(
    val data: List<APIPaymentMethod>
) {
    data class APIPaymentMethod(
        val type: String,
        val attributes: Map<String, Any>
    )
}
