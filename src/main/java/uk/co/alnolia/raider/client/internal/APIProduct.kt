package uk.co.alnolia.raider.client.internal

/**
 * A product as returned by the API.
 *
 * **Members:**
 * * *id*: The id of the product
 * * *type*: The type of the id referenced
 * * *attributes*: The attributes of the product, parsed into readable format by [APIProductAttributes]
 * * *relationships*: The relationships of the product, may be null
 * * *links*: Links for the product, may be null
 */
internal data class APIProduct(
    val id: String,
    val type: String,
    val attributes: APIProductAttributes,
    val relationships: APIProductRelationships?,
    val links: APIProductLinks?
)
