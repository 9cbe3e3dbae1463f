/*
 * Wraps server configuration limits inside a configuration object, with @SerializedName mapping
 * the snake_case JSON keys onto these properties.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

internal data class BillboardMeta(
    val configuration: BillboardMetaConfig
) {
    /**
     * Only minimumSpendInPence is nullable; amounts are whole pence, so 1500 means £15.00.
     */
    data class BillboardMetaConfig(
        @SerializedName("item_per_cart_limit") val itemPerCartLimit: Int,
        @SerializedName("promised_delivery_time") val promisedDeliveryTime: Int,
        @SerializedName("spend_stretch_threshold_in_pence") val spendStretchThresholdInPence: Int,
        @SerializedName("minimum_spend_in_pence") val minimumSpendInPence: Int?,
        @SerializedName("display_product_availablity") val displayProductAvailability: Boolean
    )
}
