/*
 * The home page JSON is modelled as a list of items. Each item has an id, a type, display
 * attributes, a products relationship and optional links.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

/**
 * Gson mapping for the home page response; JSON fields not declared here are ignored.
 */
internal data class HomePageDocument (val data: List<Item>) {
    data class Item(val id: String,
                    val type: String,
                    val attributes: HomePageDocument.Item.Attributes,
                    val relationships: HomePageDocument.Item.Relationships,
                    val links: APILinks?) {

        data class Attributes(val title: String,
                              val images: List<String>? = null,
                              val sponsored: Boolean? = null,
                              val accessibility: String,
                              val destination: String?,
                              val message: String? = null,
                              @SerializedName("display_once") val displayOnce: Boolean? = null)

        /**
         * Relationships holds only products, whose links are non-null, unlike the item's own
         * nullable links.
         */
        data class Relationships(val products: HomePageDocument.Item.Relationships.Products) {
            data class Products(val links: APILinks)
        }
    }
}
