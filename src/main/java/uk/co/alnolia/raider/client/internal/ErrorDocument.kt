/*
 * Gson model of the error list in a rejected token response.
 */
package uk.co.alnolia.raider.client.internal

@Suppress("UNUSED")
internal data class ErrorDocument(val errors: List<APIError>?) {
    internal data class APIError(val detail: String, val code: String? = "")
}
