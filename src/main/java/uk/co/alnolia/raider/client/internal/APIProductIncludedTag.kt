package uk.co.alnolia.raider.client.internal

/**
 * The API product tag from the included array
 *
 * **Members:**
 * * *id*: The id for the tag
 * * *type*: The type of the tag
 * * *attributes*: The attributes of the tag
 */
internal data class APIProductIncludedTag(
    val id: String,
    val type: String,
    val attributes: APIProductIncludedTagAttributes
)
