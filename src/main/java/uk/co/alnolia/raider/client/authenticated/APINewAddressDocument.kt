package uk.co.alnolia.raider.client.authenticated

internal data class APINewAddressDocument(
    val data: APINewAddressData
) {
    data class APINewAddressData(
        val attributes: APIAddressAttributes
    ) {
        val type: String = "address"
        /**
         * Taken once at construction from attributes.id; null, and so left out of the body, for a
         * new address.
         */
        val id: String? = attributes.id
    }
}
