/*
 * Signs users in against the OAuth token endpoint named in the billboard, using either a password
 * grant or a refresh-token grant. Both public methods build a form body and pass it to
 * performAuthRequest, which gets the billboard from the base client and then posts the form with
 * basic client credentials. A successful JSON reply becomes a UserAuthentication, with the phone
 * number read from the included user resource. A 400 or 401 reply that carries an error detail
 * becomes an IncorrectCredentialsException. Only reauthenticate writes to the store, and only on
 * success.
 */
package uk.co.alnolia.raider.client.internal

import com.google.gson.Gson

import java.io.IOException

import okhttp3.Credentials
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

internal open class AuthenticationClient(private val billboardClient: IBillboardClient) : BaseClient(billboardClient), IAuthenticationClient {

    override fun authenticate(email: String, password: String, guestEmail: String?): Result<UserAuthentication> {
        val body = FormBody.Builder().add("grant_type", "password")
                .add("username", email)
                .add("password", password)
                .add("scope", OAUTH_SCOPE)
                .build()

        return performAuthRequest(email, body, guestEmail)
    }

    override fun reauthenticate(userAuthentication: UserAuthentication, userAuthenticationStore: UserAuthenticationStore): Result<UserAuthentication> {
        val body = FormBody.Builder().add("grant_type", "refresh_token")
                .add("refresh_token", userAuthentication.refreshToken)
                .add("scope", OAUTH_SCOPE)
                .build()

        val email = userAuthentication.email
        val result = performAuthRequest(email, body, userAuthentication.guestEmail)

        // A failed refresh leaves the stored authentication unchanged.
        if (result is Result.Valid) {
            userAuthenticationStore.updateUserAuthentication(result.value)
        }

        return result
    }

    private fun performAuthRequest(email: String, bodyContent: FormBody, guestEmail: String? = null): Result<UserAuthentication> {
        // The token URL is read from the billboard given to this callback, so the request can't be
        // built until getBillboard supplies one.
        return super.getBillboard {
                billboard -> performAuthentication(billboard, bodyContent, email, guestEmail)
        }
    }

    private fun performAuthentication(billboard: Billboard, bodyContent: FormBody, email: String, guestEmail: String?): Result<UserAuthentication> {
        val credentials = Credentials.basic("<CLIENT_ID>", "<CLIENT_SECRET>")

        val request = Request.Builder()
                .url(billboard.authenticateURL)
                .post(bodyContent)
                .addHeader("Authorization", credentials)
                .build()

        try {
            // This client is built fresh for each call and has none of the cache or logging set up
            // in UnauthenticatedAPI.
            val httpClient = OkHttpClient().newBuilder().build()
            val response = httpClient.newCall(request).execute()
            if (response.isSuccessful) {
                // A body that Gson can't parse returns a generic APIException rather than
                // throwing.
                val document = try {
                    Gson().fromJson(response.body?.string(), UserAuthenticationDocument::class.java)
                } catch (exception: Exception) {
                    return Result.Error(APIException())
                }

                // The resource owner id identifies the user and also selects which included
                // resource supplies the phone number.
                val alnoliaId = document.data.relationships.resourceOwner.data.id
                // The phone number comes from the included "user" resource that owns the token.
                val phoneNumber = document.included.firstOrNull {
                    // If no included resource matches both the type and the id, or its phone
                    // attribute is null, phoneNumber is the empty string.
                    it.type == "user" && it.id == alnoliaId
                }?.let { it.attributes["phone"] as String? } ?: ""
                // The access token is the document's own id; the refresh token comes from its
                // refreshToken relationship.
                val userAuthentication = UserAuthentication(
                        document.data.id,
                        alnoliaId,
                        document.data.relationships.refreshToken.data.id,
                        email,
                        phoneNumber,
                        guestEmail
                )

                return Result.Valid(userAuthentication)
            } else if (response.code == 401 || response.code == 400) {
                val document = try {
                    Gson().fromJson(response.body?.string(), ErrorDocument::class.java)
                } catch (exception: Exception) {
                    return Result.Error(APIException())
                }

                // Only the first error's detail is used; if the error list is null or empty, the
                // status code is kept on the APIException instead.
                document.errors?.firstOrNull()?.let {
                    return Result.Error(IncorrectCredentialsException(it.detail))
                }
                return Result.Error(APIException(), HTTPCode = response.code)
            }
            // Any other failing status, such as 500, gives an APIException without an HTTP code.
            return Result.Error(APIException())
        } catch (exception: IOException) {}
        // An IOException from the call or from reading the body ends here as the same generic
        // error.
        return Result.Error(APIException())
    }


    companion object {
        private const val OAUTH_SCOPE = "raider consumer"
    }
}
