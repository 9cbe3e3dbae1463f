package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.client.internal.UserAuthentication

/**
 * A simple store for the user authentication details of the currently logged in user.
 * @see UserAuthentication
 */
interface UserAuthenticationStore {
    /**
     * Retrieves the latest user authentication details that have been stored.
     * @return Returns the [UserAuthentication] of the logged in user, or null if there isn't one.
     */
    fun fetchUserAuthentication(): UserAuthentication?

    /**
     * Updates the local store of UserAuthentication details. This should be the permanent store of session details for the
     * library's user, and should be accessed by the library whenever an authenticated API request is being made.
     * @param userAuthentication The new UserAuthentication to update the store with.
     */
    fun updateUserAuthentication(userAuthentication: UserAuthentication)
}
