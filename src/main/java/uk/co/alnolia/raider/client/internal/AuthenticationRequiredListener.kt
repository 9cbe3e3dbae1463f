package uk.co.alnolia.raider.client.internal

/**
 * A simple listener to tell whoever has been passed this interface that something has gone wrong
 * with the authentication process and that new credentials are required.
 *
 * The OAuthReauthenticator will fire this interface if reauthentication fails with an
 * incorrect credentials error.
 */
interface AuthenticationRequiredListener {
    /**
     * Fired only when the refresh is rejected as incorrect credentials. Network and other errors
     * do not fire it.
     */
    fun onAuthenticationRequired()
}
