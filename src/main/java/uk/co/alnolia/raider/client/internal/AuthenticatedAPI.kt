/*
 * Sends HTTP requests for the stored user and turns each response into a Result<String>. Every
 * call reads the stored authentication, builds a fresh OkHttp client with an OAuthReauthenticator,
 * adds client and bearer headers, executes synchronously and passes the response to
 * processResponse. With no stored authentication, no request is sent.
 */
package uk.co.alnolia.raider.client.internal

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.util.Result

open class AuthenticatedAPI(
    private val authenticationClient: IAuthenticationClient,
    private val authenticationRequiredListener: AuthenticationRequiredListener,
    private val authenticationStore: UserAuthenticationStore
) : IAuthenticatedAPI {
    override fun processResponse(response: Response): Result<String> {
        // The super<IAuthenticatedAPI> call selects the interface's own implementation.
        return super<IAuthenticatedAPI>.processResponse(response)
    }

    override fun makeRequest(request: Request.Builder): Result<String> {
        val userAuthentication = authenticationStore.fetchUserAuthentication()
        return if (userAuthentication != null) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BASIC
            // OkHttp calls the authenticator on a 401 challenge, and here it receives this call's
            // authentication snapshot.
            val client = OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .authenticator(
                    OAuthReauthenticator(
                        authenticationClient,
                        authenticationStore,
                        userAuthentication,
                        authenticationRequiredListener
                    )
                )
                .build()
            request.header("Client-Identifier", "customer-android")
            request.header("Client-Version", "4.4.2")
            // header() replaces any earlier value for the same name on the caller's builder.
            request.header("Authorization", "bearer ${userAuthentication.accessToken}")
            try {
                val response: Response = client.newCall(request.build()).execute()
                processResponse(response)
            } catch (exception: IOException) {
                // I/O failures use HTTPCode -1, which sets them apart from real server status
                // codes.
                Result.Error(APIException(), HTTPCode = -1)
            }
        } else {
            // The listener is notified, and the caller still gets a 401 error.
            authenticationRequiredListener.onAuthenticationRequired()
            Result.Error(APIException("Unauthorized request"), HTTPCode = 401)
        }
    }
}
