/*
 * Registration body in which data.attributes carries email, password, terms agreement and three
 * nullable contact fields, with SerializedName giving the snake_case JSON keys.
 */
package uk.co.alnolia.raider.client

import com.google.gson.annotations.SerializedName

/**
 * Unlike the registered document, data here carries no id or type, only attributes.
 */
internal data class APIRegistrationDocument(val data: APIRegistrationData){
    data class APIRegistrationData(val attributes: APIRegistrationAttributes
    ){

        data class APIRegistrationAttributes(val email: String,
                                             val password: String,
                                             @SerializedName("agree_to_terms_and_conditions") val agreeTerms: Boolean,
                                             @SerializedName("guest_email") val guestEmail: String?,
                                             @SerializedName("linked_email") val linkedEmail: String?,
                                             @SerializedName("phone") val phoneNumber: String?
        )
    }
}
