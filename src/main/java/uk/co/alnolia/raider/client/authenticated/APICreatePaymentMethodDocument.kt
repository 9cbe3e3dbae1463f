/*
 * Request body for adding a payment method, nesting a nonce and device data under data.attributes.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.annotations.SerializedName

internal data class APICreatePaymentMethodDocument(
    val data: Data
) {
    data class Data(
        val attributes: Attributes
    ) {
        /**
         * Fixed type tag; not a constructor parameter, so callers cannot change it.
         */
        val type: String = "payment_method"

        data class Attributes(
            val nonce: String,
            @SerializedName("device_data")
            val deviceData: String
        )
    }
}
