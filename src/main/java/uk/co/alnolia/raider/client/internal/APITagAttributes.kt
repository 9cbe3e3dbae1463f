/*
 * Gson's SerializedName maps the JSON key max_quantity onto maxQuantity.
 */
package uk.co.alnolia.raider.client.internal

import com.google.gson.annotations.SerializedName

data class APITagAttributes(
    @SerializedName("max_quantity")
    val maxQuantity: Int
)
