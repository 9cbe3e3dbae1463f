package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

/**
 * Object used to serialised into JSON to perform an update to a user's password.
 */
internal data class APIPasswordsDocument(
    val data: APIPasswordsData
) {
    /**
     * Unlike the Nectar request, the caller supplies type here.
     */
    data class APIPasswordsData(
        @SerializedName("type") val type: String,
        val attributes: APIPasswordsAttributes
    ) {
        /**
         * Gson writes both passwords under snake_case keys.
         */
        data class APIPasswordsAttributes(
            @SerializedName("current_password") val currentPassword: String,
            @SerializedName("new_password") val newPassword: String
        )
    }
}
