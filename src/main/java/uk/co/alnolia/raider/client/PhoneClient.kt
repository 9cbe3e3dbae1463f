/*
 * Asks the server, without authentication, to send a verification code to a phone number.
 * requestCode gets a Billboard from the base class, and doRequest POSTs a phone-verification
 * document to that billboard's phoneVerificationURL.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

class PhoneClient(
    val billboardClient: IBillboardClient,
    private val unauthenticatedApi: IUnauthenticatedAPI
) : BaseClient(billboardClient), IPhoneClient {

    /**
     * getBillboard supplies the Billboard whose URL the request targets.
     */
    override fun requestCode(phone: String): Result<Boolean> = super.getBillboard { doRequest(phone, it) }

    private fun doRequest(phone: String, billboard: Billboard): Result<Boolean> {
        // This is the same document as the verification attempt, but only phone is set here.
        val json = Gson().toJson(
            APIPhoneVerificationDocument(
                APIPhoneVerificationDocument.APIPhoneVerificationData(
                    attributes = APIPhoneVerificationDocument.APIPhoneVerificationData.APIPhoneVerificationAttributes(
                        phone = phone
                    )
                )
            )
        )

        val request = Request.Builder()
            .post(json.toRequestBody("application/json".toMediaTypeOrNull()))
            .url(billboard.phoneVerificationURL)
        // Any Valid response counts as success, whatever its status or body, and an Error result
        // is passed back unchanged.
        return when (val result = unauthenticatedApi.makeRequest(request)) {
            is Result.Valid -> Result.Valid(true)
            is Result.Error -> result
        }
    }
}
