package uk.co.alnolia.raider.client

/**
 * Response object holding a list of Nectar cards.
 */
internal data class APINectarResponse(
    val data: List<APINectar>
) {
    /**
     * id identifies the card; its number sits in attributes.
     */
    data class APINectar(
        val id: String,
        val attributes: APINectarAttributes
    )
}
