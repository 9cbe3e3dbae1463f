package uk.co.alnolia.raider.client

/**
 * Wrapper for manually deserialising JSON:API responses for categories.
 */
internal data class CategoryDocument(
    val data: List<APICategory>,
    val included: List<APICategory>
)
