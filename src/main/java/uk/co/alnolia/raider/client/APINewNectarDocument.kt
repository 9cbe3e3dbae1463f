package uk.co.alnolia.raider.client

/**
 * Object used to serialised into JSON to perform an registration of a new Nectar card to a user.
 */
internal data class APINewNectarDocument(
    val data: APINewNectarData
) {
    data class APINewNectarData(val attributes: APINectarAttributes) {
        /**
         * Always "nectar", set outside the constructor so callers cannot change it.
         */
        val type: String = "nectar"
    }
}
