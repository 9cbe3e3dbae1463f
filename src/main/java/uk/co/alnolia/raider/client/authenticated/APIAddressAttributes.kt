/*
 * Holds one address's fields for Gson. first_name and last_name map to camelCase properties, while
 * default_address and id default to null.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName

data class APIAddressAttributes(
    @SerializedName("first_name")
    val firstName: String,

    @SerializedName("last_name")
    val lastName: String,

    val line1: String,

    val line2: String,

    val city: String,

    val postcode: String,

    val mobile: String,

    val default_address: Boolean? = null,

    val id: String? = null,
)
