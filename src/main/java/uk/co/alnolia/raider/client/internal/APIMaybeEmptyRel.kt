package uk.co.alnolia.raider.client.internal

/**
 * A relationship reference that may be empty.
 * **Members:**
 * * *id*: Which ID the relationship is describing
 * * *type*: The type of the id referenced
 */
internal data class APIMaybeEmptyRel(
    val id: String?,
    val type: String?
)
