/*
 * Nested JSON:API-style document carrying a phone and optional code under data.attributes, with
 * type defaulting to phone-verification.
 */
package uk.co.alnolia.raider.client

data class APIPhoneVerificationDocument(val data: APIPhoneVerificationData){
    data class APIPhoneVerificationData(
            val type: String = "phone-verification",
            val attributes: APIPhoneVerificationAttributes
    ){
        data class APIPhoneVerificationAttributes(
                val phone: String,
                val code: String? = null
        )}
}
