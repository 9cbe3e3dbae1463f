/*
 * Describes, as nested Kotlin data classes, the JSON shape of a single order response: a top-level
 * data object plus an included list. The order object holds its id, flat attributes and a
 * relationships block that points to products, order items, address, store and picker. Gson maps
 * snake_case keys to properties through SerializedName, and properties without the annotation use
 * their own names as keys.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName

import uk.co.alnolia.raider.client.internal.APIOptionalRelData
import uk.co.alnolia.raider.client.internal.APIRelData

internal data class APIOrderDocument(
        val data: APIOrderData,
        val included: List<APIOrderIncluded>
) {

    data class APIOrderData(
            val id: String,
            val attributes: APIOrderAttributes,
            val relationships: APIOrderRelationships
    ) {

        /**
         * Money values such as total, delivery, subtotal, carrier bag fee and discount amount are
         * kept as strings rather than numbers, so any arithmetic needs parsing first. The time
         * fields are strings too. promoCode is read from the discount_codes key and is the only
         * nullable attribute.
         */
        data class APIOrderAttributes(
                @SerializedName("order_number") val orderNumber: String,
                @SerializedName("delivery_time") val deliveryTime: String,
                @SerializedName("placed_time") val placedTime: String,
                @SerializedName("inprogress_time") val inProgressTime: String,
                @SerializedName("handover_time") val handoverTime: String,
                @SerializedName("outfordelivery_time") val outForDeliveryTime: String,
                @SerializedName("delivered_time") val deliveredTime: String,
                @SerializedName("cancelled_time") val cancelledTime: String,
                @SerializedName("order_state") val state: String,
                @SerializedName("click_and_collect")val clickAndCollect: Boolean,
                val asap: Boolean,
                val total: String,
                val delivery: String,
                val subtotal: String,
                @SerializedName("is_unavailable") val isUnavailable: Boolean,
                @SerializedName("carrier_bag_fee") val carrierBagFee: String,
                @SerializedName("discount_codes") val promoCode: List<String>?,
                @SerializedName("discount_amount") val discountAmount: String
        )

        /**
         * products and address are nullable, so either may be missing, while order items, store
         * and picker are declared non-null.
         */
        data class APIOrderRelationships(
                val products: APIOrderRelProductData?,
                @SerializedName("order_items") val orderItems: APIOrderRelItemData,
                val address: APIOptionalRelData?,
                val store: APIRelData,
                val picker: APIOptionalRelData
        ) {
            data class APIOrderRelProductData(
                    val data: List<APIOrderRelProducts>
            ) {
                /**
                 * Each entry pairs a product id with its per-order meta, the quantity and category
                 * name.
                 */
                data class APIOrderRelProducts(
                        val id: String,
                        val meta: APIOrderRelProductMeta
                ) {
                    data class APIOrderRelProductMeta(
                            val quantity: Int,
                            @SerializedName("category_name") val categoryName: String
                    )
                }
            }

            data class APIOrderRelItemData(
                    val data: List<APIOrderRelItem>
            ) {
                /**
                 * Each order item is referenced by its id alone.
                 */
                data class APIOrderRelItem(
                        val id: String
                )
            }
        }
    }
}
