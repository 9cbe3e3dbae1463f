/*
 * Generic included resource with id, type and an untyped attribute map.
 */
package uk.co.alnolia.raider.client.internal

internal data class AccessTokenIncluded(
    val id: String,
    val type: String,
    val attributes: Map<String, Any>
)
