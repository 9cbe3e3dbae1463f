/*
 * Describes a pending-order request body nested as data → attributes, with Gson mapping each
 * Kotlin property to a snake_case JSON key. Only cart, delivery time and device data must be
 * supplied when it is built.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName

internal data class APIPendingOrderDocument (
    val data: APIPendingOrderData
){
    data class APIPendingOrderData(
        val attributes: APIPendingOrderAttributes
    ) {
        /**
         * The nullable fields default to null and can be left out at construction. Address,
         * delivery instructions, phone and nectar number are vars, so they can still be filled in
         * after the object is built.
         */
        data class APIPendingOrderAttributes(
            @SerializedName("cart_id")
            val cartId: String,
            @SerializedName("card_token")
            val cardToken: String? = null,
            @SerializedName("card_nonce")
            val cardNonce: String? = null,
            @SerializedName("address_id")
            var addressId: String? = null,
            @SerializedName("delivery_time")
            val deliveryTime: String,
            @SerializedName("device_data")
            val deviceData: String,
            @SerializedName("delivery_instructions")
            var deliveryInstructions: String? = null,
            @SerializedName("phone")
            var phone: String? = null,
            @SerializedName("nectar_number")
            var nectarNumber: String? = null
        )
    }
}
