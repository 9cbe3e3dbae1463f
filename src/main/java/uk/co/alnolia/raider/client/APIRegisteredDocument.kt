/*
 * Gson-mapped document nesting an id, type and attributes holding an email, a scope and an integer
 * summary.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

internal data class APIRegisteredDocument(val data: APIRegisteredData){
    data class APIRegisteredData(val id: String,
                                 val type: String,
                                 val attributes: APIRegisteredAttributes
    ){
        /**
         * The annotation reads the JSON key cpm_summary into cpmSummary.
         */
        data class APIRegisteredAttributes(val email: String,
                                           val scope: String,
                                           @SerializedName("cpm_summary") val cpmSummary: Int)
    }
}
