package uk.co.alnolia.raider.client.internal

/**
 * Wrapper around an optional relationship reference.
 * **Members:**
 * * *data*: An instance of [APIMaybeEmptyRel], may be null
 */
internal data class APIOptionalRelData(
    val data: APIMaybeEmptyRel?
)
