/*
 * Sends a phone number and the code sent to it for checking, through the unauthenticated API.
 * verify gets a Billboard from the base class, and doRequest POSTs both values to that billboard's
 * phoneVerificationAttemptURL. A 201 reply means success. Any other status that arrives as Valid
 * has its body read as an error document, and Error results pass through unchanged.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.ErrorDocument
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

class PhoneVerificationAttemptClient(
    val billboardClient: IBillboardClient,
    private val unauthenticatedApi: IUnauthenticatedAPI
) : BaseClient(billboardClient), IPhoneVerificationClient {

    override fun verify(phone: String, code: String): Result<Boolean> = super.getBillboard { doRequest(phone, code, it) }

    private fun doRequest(phone: String, code: String, billboard: Billboard): Result<Boolean> {
        val json = Gson().toJson(
            APIPhoneVerificationDocument(
                APIPhoneVerificationDocument.APIPhoneVerificationData(
                    attributes = APIPhoneVerificationDocument.APIPhoneVerificationData.APIPhoneVerificationAttributes(
                        phone = phone, code = code
                    )
                )
            )
        )

        val request = Request.Builder()
            .post(json.toRequestBody("application/json".toMediaTypeOrNull()))
            .url(billboard.phoneVerificationAttemptURL)
        return when (val result = unauthenticatedApi.makeRequest(request)) {
            is Result.Valid -> {
                // Only a 201 status skips body parsing, so a Valid reply with any other status,
                // such as 200, has its body checked for errors.
                if (result.HTTPCode != 201) {
                    // Checks errors
                    val errors: ErrorDocument = try {
                        Gson().fromJson(result.value, ErrorDocument::class.java)
                    } catch (e: Exception) {
                        return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                    }
                    // Only the first listed error is reported, and a null or empty errors list
                    // yields null here.
                    val error = errors.errors?.firstOrNull()

                    // A found error becomes Result.Error with its detail and its code, using an
                    // empty string when the code is absent. When there is no error, the attempt
                    // counts as verified.
                    error?.let {
                        Result.Error(
                            APIException(it.detail),
                            code = it.code ?: "",
                            HTTPCode = result.HTTPCode
                        )
                    } ?: Result.Valid(true)
                } else {
                    Result.Valid(true)
                }
            }
            is Result.Error -> result
        }

    }
}
