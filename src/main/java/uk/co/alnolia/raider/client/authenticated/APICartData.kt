/*
 * Models a cart for Gson: version, optional promo and click-and-collect flag, plus product and
 * optional user relationships and store ids.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName

internal data class APICartData(
    val attributes: APICartAttributes,
    val relationships: APICartRelationships,
    val store_id: Array<String>
) {
    /**
     * Declared in the body, so equals and copy ignore it, yet Gson still serializes it as "cart".
     */
    val type = "cart"

    data class APICartAttributes(
        val version: Int,
        val promo: String?,

        @SerializedName("click_and_collect")
        val clickAndCollect: Boolean
    )

    data class APICartRelationships(
        val products: APIProductData,
        val user: APIUserData? = null
    )
}
