/*
 * Gson binding for a JSON "Addresses" key holding lists of strings.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

internal data class GetAddressesDocument (
    @SerializedName("Addresses") val addresses : List<List<String>>
)
