/*
 * Registers a user by POSTing a JSON registration document to the billboard's users URL, which the
 * inherited getBillboard supplies to doRequest. A 400 reply is read as an error document, and
 * other failures become plain APIException errors. A success body is parsed into a
 * UserAuthentication holding the returned access token, email and CPM summary.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.ErrorDocument
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

class RegistrationClient(private val billboardClient: IBillboardClient) : BaseClient(billboardClient),
    IRegistrationClient {

    override fun register(
        username: String,
        password: String,
        agreeTerms: Boolean,
        guestEmail: String?,
        linkedEmail: String?,
        phoneNumber: String?
    ): Result<UserAuthentication> {
        return super.getBillboard { billboard ->
            doRequest(
                username,
                password,
                agreeTerms,
                guestEmail,
                linkedEmail,
                phoneNumber,
                billboard
            )
        }
    }

    private fun doRequest(
        username: String,
        password: String,
        agreeTerms: Boolean,
        guestEmail: String?,
        linkedEmail: String?,
        phoneNumber: String?,
        billboard: Billboard
    ): Result<UserAuthentication> {
        // A new OkHttpClient is made for each call, so this request is sent directly rather than
        // through IUnauthenticatedAPI or IAuthenticatedAPI.
        val client = OkHttpClient()
        // The attributes are nested inside data, and Gson's default settings leave a null
        // guestEmail, linkedEmail or phoneNumber out of the JSON.
        val json = Gson().toJson(
            APIRegistrationDocument(
                APIRegistrationDocument.APIRegistrationData(
                    APIRegistrationDocument.APIRegistrationData.APIRegistrationAttributes(
                        username,
                        password,
                        agreeTerms,
                        guestEmail,
                        linkedEmail,
                        phoneNumber
                    )
                )
            )
        )
        val requestBody =
            json.toRequestBody("application/json".toMediaTypeOrNull())
        val req = Request.Builder()
            .post(requestBody)
            .url(billboard.usersURL)
            .build()
        try {
            val response = client.newCall(req).execute()
            // A 400 is handled before the general success check so that its error body can be
            // read. Only the first error is used: its detail becomes the exception message, and a
            // missing code is turned into an empty string.
            if (response.code == 400) {
                val errors: ErrorDocument = try {
                    Gson().fromJson(
                        response.body?.string(),
                        ErrorDocument::class.java
                    )
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = response.code)
                }

                errors.errors?.firstOrNull()?.let { error ->
                    return Result.Error(
                        APIException(error.detail),
                        error.code ?: "",
                        HTTPCode = response.code
                    )
                }

                // A 400 whose error list is null or empty still returns an error carrying the
                // status code.
                return Result.Error(APIException(), HTTPCode = response.code)
            }

            // Any other non-2xx status, for example 404 or 500, returns an APIException without an
            // HTTP code.
            if (!response.isSuccessful) {
                return Result.Error(APIException())
            }
            val document =
                Gson().fromJson(response.body?.string(), APIRegisteredDocument::class.java)

            val email = document.data.attributes.email
            // The access token is the document's id. userId and refreshToken are left empty
            // because this response is not read for them.
            val accessToken = document.data.id
            // cpmSummary is an Int that cpmValueFromInt turns into a CPMSummary.
            val cpmSummary = document.data.attributes.cpmSummary
            val authentication = UserAuthentication(
                userId = "",
                accessToken = accessToken,
                refreshToken = "",
                email = email,
                cpmSummary = UserAuthentication.cpmValueFromInt(cpmSummary)
            )

            return Result.Valid(authentication)
        } catch (e: IOException) {
            // An IOException from executing the call or reading the body becomes a generic
            // APIException error.
            return Result.Error(APIException())
        }
    }
}
