package uk.co.alnolia.raider.client.authenticated

internal data class APINewAddressDocument(
    val data: APINewAddressData
) {
    data class APINewAddressData(
        val attributes: APIAddressAttributes
    ) {
        val type: String = "address"
        /**
         * Derived once at construction, so it always equals attributes.id as text.
         */
        val id: String = attributes.id.toString()
    }
}
