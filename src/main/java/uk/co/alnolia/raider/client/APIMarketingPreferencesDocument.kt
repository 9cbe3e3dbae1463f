package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

/**
 * Object used to serialised into JSON to perform an update to a user's marketing preferences.
 */
internal data class APIMarketingPreferencesDocument(
    val data: APIMarketingPreferencesData
) {
    /**
     * The caller supplies type; nothing here fixes its value.
     */
    data class APIMarketingPreferencesData(
        @SerializedName("type") val type: String,
        val attributes: APIMarketingPreferencesAttributes
    ) {
        /**
         * Gson writes marketingOptions under the key "marketing_options"; consents keeps its own
         * name.
         */
        data class APIMarketingPreferencesAttributes(
            @SerializedName("marketing_options") val marketingOptions: Boolean,
            val consents: List<String>
        )
    }
}
