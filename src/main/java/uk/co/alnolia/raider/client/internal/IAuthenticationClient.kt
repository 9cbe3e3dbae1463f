package uk.co.alnolia.raider.client.internal

import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.util.Result

/**
 * Methods for signing in a user.
 */
interface IAuthenticationClient {

    /**
     * Signs a user into the API with existing credentials.
     *
     * @param email The customer's email address.
     * @param password The customer's password.
     * @param guestEmail An optional guest email kept with the resulting authentication.
     *
     * @return Unless it fails, this method will return a valid [UserAuthentication] object, containing the
     * current state of the user's authentication and user data such as a phone number.
     */
    fun authenticate(email: String, password: String, guestEmail: String? = null): Result<UserAuthentication>

    /**
     * Refreshes the access token using the existing refresh token. On success the new
     * authentication is saved to [userAuthenticationStore].
     *
     * @param userAuthentication [UserAuthentication] containing existing credentials.
     * @param userAuthenticationStore [UserAuthenticationStore] for storing credentials.
     *
     * @return [UserAuthentication] object containing new authentication state and token.
     */
    fun reauthenticate(userAuthentication: UserAuthentication, userAuthenticationStore: UserAuthenticationStore): Result<UserAuthentication>

}
