/*
 * Gson maps a cart JSON response onto these nested data classes: meta carries price totals as
 * strings, data carries the cart's links, attributes and relationships, and included carries
 * related records with loosely typed attributes.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName
import java.net.URL

internal data class APICartResponse(
    val meta: APICartMeta,
    var data: APICartResponseData,
    val included: List<APICartIncluded>
) {

    /**
     * Delivery, carrier bag fee and discount are nullable, so they may be absent from the
     * response.
     */
    data class APICartMeta(
        val subtotal: String,
        val delivery: String?,
        @SerializedName("carrier_bag_fee") val carrierBag: String?,
        val total: String,
        @SerializedName("promo_discount_amount") val discountAmount: String?
    )

    data class APICartIncluded(
        val id: String,
        val type: String,
        val attributes: Map<String, Any>,
        val links: APIIncludedProductLink?
    )

    data class APIIncludedProductLink(val details: URL? = null)

    data class APICartResponseData(
        val id: String,
        val links: APICartLinks,
        val attributes: APICartAttributes,
        val relationships: APICartRelationships
    ) {
        data class APICartLinks(val self: URL)

        data class APICartAttributes(
            val version: Int,
            val promo: String?,
            @SerializedName("click_and_collect") val clickAndCollect: Boolean,
            val store_id: Array<String>
        )

        data class APICartRelationships(
            val products: APIProductData,
            val user: APIUserData
        )
    }
}
