/*
 * One included resource of an orders response, with attributes kept as an untyped map.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIOrderIncluded(
    val id: String,
    val type: String,
    val attributes: Map<String, Any>,
    val links: APILinks?
)
