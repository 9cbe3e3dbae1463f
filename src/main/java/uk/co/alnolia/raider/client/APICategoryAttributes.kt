/*
 * Holds a category's display attributes as Gson reads them from the JSON.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

internal data class APICategoryAttributes(
    val title: String,
    val images: List<String>,
    val featured: Boolean,
    @SerializedName("featured_image") val featuredImageURL: String?,
    val sponsored: Boolean,
    val add_all_active: Boolean
)
