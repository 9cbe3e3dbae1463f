/*
 * Gson target for an address list, where each entry pairs an id with its attributes.
 */
package uk.co.alnolia.raider.client.authenticated

data class APIAddressesResponse(
    val data: List<APIAddress>
) {
    data class APIAddress(
        val id: String,
        val attributes: APIAddressAttributes
    )
}
