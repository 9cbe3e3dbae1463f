/*
 * Builds the JSON body for submitting a rating with an optional comment and order reference.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

data class APIFeedbackDocument(val data: APIFeedbackData) {

    /**
     * Because type defaults to feedback, callers only need to pass the attributes.
     */
    data class APIFeedbackData(val type: String = "feedback", val attributes: APIFeedbackAttributes) {
        data class APIFeedbackAttributes(
            val rating: Int,
            val comment: String? = null,
            @SerializedName("order_id") val orderID: String? = null
        )
    }
}
