package uk.co.alnolia.raider.client.internal

import com.google.gson.annotations.SerializedName
import java.net.URL

/**
 * The API product for extra information about the product
 *
 * **Members:**
 * * *nextPage*: URL for the next page
 * * *details*: URL for details about the product
 */
internal class APIProductLinks(
    @SerializedName("next_page") val nextPage: URL?,
    val details: URL?
)
