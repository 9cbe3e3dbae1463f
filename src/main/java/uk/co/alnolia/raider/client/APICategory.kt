/*
 * Holds one category record parsed from the API; its relationships may be absent.
 */
package uk.co.alnolia.raider.client

internal data class APICategory(
    val id: String,
    val attributes: APICategoryAttributes,
    val links: APICategoryLinks,
    val relationships: APICategoryRelationships?
)
