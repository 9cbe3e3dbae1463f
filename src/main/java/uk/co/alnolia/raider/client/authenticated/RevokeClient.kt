/*
 * Revokes the stored refresh token and deletes the user account, both against URLs read from the
 * Billboard that BaseClient's getBillboard supplies. Each call builds its own OkHttpClient and
 * sets its own Authorization header: Basic client credentials for the revoke form post, and the
 * bearer access token for the delete. Both first read UserAuthenticationStore and, when no
 * authentication is stored, succeed without a network call (false for revoke, an empty string for
 * delete). IOExceptions from the call become error Results, and delete responses go through
 * processResponse to extract the backend's first error detail.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.client.internal.ErrorDocument
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.IDeviceIdProvider
import uk.co.alnolia.raider.util.Result
import java.io.IOException

class RevokeClient(
    val billboardClient: IBillboardClient,
    val deviceIdProvider: IDeviceIdProvider,
    val userAuthenticationStore: UserAuthenticationStore
) : BaseClient(billboardClient), IRevokeClient {

    override fun revoke(): Result<Boolean> {
        // The function reference stands in for the lambda, so revoke returns what getBillboard
        // yields for doRevokeRequest.
        return getBillboard(::doRevokeRequest)
    }

    override fun deleteAccount(): Result<String> {
        return getBillboard(::doDeleteAccount)
    }

    private fun doRevokeRequest(billboard: Billboard): Result<Boolean> {
        val authentication = userAuthenticationStore.fetchUserAuthentication()
        if (authentication == null) {
            // Valid(false) means there was nothing to revoke, as opposed to Valid(true) after the
            // server accepted the revocation.
            return Result.Valid(false)
        }
        val httpClient = OkHttpClient().newBuilder().build()
        // Credentials.basic joins id and secret, Base64-encodes them and returns a complete "Basic
        // ..." header value.
        val credential = Credentials.basic(
                "CLIENT_ID_PLACEHOLDER",
                "CLIENT_SECRET_PLACEHOLDER")

        val formBodyBuilder: FormBody.Builder =
            FormBody.Builder()
                .add("token_type_hint", "refresh_token")
                .add("token", authentication.refreshToken)

        // device_id is added only when the provider returns a non-empty id; otherwise the field is
        // left out of the form.
        if (deviceIdProvider.deviceId.isNotEmpty()) {
            formBodyBuilder.add("device_id", deviceIdProvider.deviceId)
        }

        val request = Request.Builder()
                .url(billboard.revokeURL)
                .post(formBodyBuilder.build())
                .addHeader("Authorization", credential)
                .build()
        try {
            val response = httpClient.newCall(request).execute()
            // Only exactly 200 counts as success; any other code, including other 2xx codes, gives
            // a bare APIException with no HTTP code attached.
            if (response.code == 200) {
                return Result.Valid(true)
            } else {
                return Result.Error(APIException())
            }
        } catch (exception: IOException) {
            return Result.Error(exception)
        }
    }

    private fun doDeleteAccount(billboard: Billboard): Result<String> {
        val authentication = userAuthenticationStore.fetchUserAuthentication()
        if (authentication == null) {
            // With no stored authentication this returns the same value as a successful delete.
            return Result.Valid("")
        }

        val httpClient = OkHttpClient().newBuilder().build()
        val request = Request.Builder()
                .url(billboard.usersURL)
                .delete()
                .addHeader("Authorization", "bearer " + authentication.accessToken)
                .addHeader("Client-Identifier", "customer-android")
                .addHeader("Client-Version", "4.4.2")
                .build()
        return try {
            val response = httpClient.newCall(request).execute()
            // processResponse's body string is dropped, so a successful delete always yields "".
            when (val result = processResponse(response)) {
                is Result.Valid -> Result.Valid("")
                is Result.Error -> result
            }
        } catch (exception: IOException) {
            Result.Error(exception)
        }
    }

    /**
     * The body's string() can throw IOException, which doDeleteAccount catches around this call.
     */
    @Throws(IOException::class)
    fun processResponse(response: Response): Result<String?> {
        return if (response.isSuccessful) {
            // The body is read once here; a response with no body gives Valid(null) with the
            // status code.
            Result.Valid(response.body?.string(), response.code)
        } else {
            // Error from API backend
            val error: ErrorDocument
            // Parsing error object
            try {
                // Any parse exception, for example from a non-JSON error page, ends in a bare
                // APIException carrying the HTTP status.
                error = Gson().fromJson(response.body?.string(), ErrorDocument::class.java)
            } catch (exception: Exception) {
                return Result.Error(APIException(), HTTPCode = response.code)
            }

            // errors may be null or empty, and only the first entry is used; the rest are dropped.
            val firstError = error.errors?.firstOrNull()

            if (firstError != null) {
                // Result with errors in json body
                Result.Error(
                    APIException(firstError.detail),
                    firstError.code ?: "",
                    response.code
                )
            } else {
                Result.Error(APIException(), HTTPCode = response.code)
            }
        }
    }
}
