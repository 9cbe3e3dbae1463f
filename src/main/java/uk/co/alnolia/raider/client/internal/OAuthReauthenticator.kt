package uk.co.alnolia.raider.client.internal

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.util.Result

/**
 * An OkHttp Authenticator that refreshes the access token when a request is rejected and
 * retries it with the new bearer token.
 *
 * @param authenticationRequiredListener is a simple interface that fires when reauthentication
 * fails with incorrect credentials. See AuthenticationRequiredListener.
 */
internal class OAuthReauthenticator(
        val authenticationClient: IAuthenticationClient,
        val userAuthenticationStore: UserAuthenticationStore,
        val userAuthentication: UserAuthentication,
        val authenticationRequiredListener: AuthenticationRequiredListener
) : Authenticator {
    /**
     * OkHttp calls this on a rejected response. It retries with the returned request, or gives the
     * response to the caller on null.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // The refresh always starts from the userAuthentication given at construction.
        return when (val result = authenticationClient.reauthenticate(userAuthentication, userAuthenticationStore)) {
            is Result.Valid -> response.request.newBuilder().header("Authorization", "bearer ${result.value.accessToken}").build()
            is Result.Error -> {
                // Only rejected credentials notify the listener. Any other failure just stops the
                // retry.
                if (result.error is IncorrectCredentialsException) {
                    authenticationRequiredListener.onAuthenticationRequired()
                }
                null
            }
        }
    }
}
