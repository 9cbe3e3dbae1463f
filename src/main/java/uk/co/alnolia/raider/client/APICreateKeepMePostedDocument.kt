/*
 * Builds the request body that signs an email and postcode up for updates.
 */
package uk.co.alnolia.raider.client

internal data class APICreateKeepMePostedDocument(val data: Data) {

    data class Data(val attributes: Attributes) {
        /**
         * Fixed type value that Gson writes next to the attributes.
         */
        val type = "keepmeposted"
        data class Attributes(val email: String, val postcode: String)
    }

}
