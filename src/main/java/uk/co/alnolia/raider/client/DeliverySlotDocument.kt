package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

/**
 * Wrapper for manually deserialising responses for delivery slots.
 */
internal data class DeliverySlotDocument(
    val data: List<APIDeliverySlot>
) {

    /**
     * Representation of an delivery slot.
     */
    data class APIDeliverySlot(
        val id: String,
        /**
         * Attributes time slots represent.
         */
        val attributes: APIDeliverySlotAttributes
    ) {

        /**
         * Representation of delivery slot attributes.
         */
        data class APIDeliverySlotAttributes(
            /**
             * Indicates if the slot is available for delivery.
             */
            val available: Boolean,
            /**
             * Indicates if the slot is an ASAP slot.
             */
            val asap: Boolean,
            /**
             * Start time of the delivery slot.
             */
            @SerializedName("start_time")
            val startTime: String,
            /**
             * End time of the delivery slot.
             */
            @SerializedName("end_time")
            val endTime: String
        )
    }
}
