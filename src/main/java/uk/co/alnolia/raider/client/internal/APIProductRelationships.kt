package uk.co.alnolia.raider.client.internal

/**
 * The container for an [APIProductRelationshipsTag] object inside the [APIProduct]
 *
 * **Members:**
 * * *products_tags*: contains the [APIProductRelationshipsTag] object
 */
internal data class APIProductRelationships(val products_tags: APIProductRelationshipsTag)
