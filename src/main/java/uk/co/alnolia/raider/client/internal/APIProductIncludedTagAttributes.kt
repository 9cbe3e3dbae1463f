package uk.co.alnolia.raider.client.internal

import com.google.gson.annotations.SerializedName

/**
 * The attributes of an [APIProductIncludedTag]
 *
 * **Members:**
 * * *maxQuantity*: The maximum quantity for the tag
 */
internal data class APIProductIncludedTagAttributes(
    @SerializedName("max_quantity") val maxQuantity: Int,

    )
