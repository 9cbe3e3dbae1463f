package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.util.Result

/**
 * Both calls return a Result: revoke yields a Boolean and deleteAccount a String on success.
 */
public interface IRevokeClient {

    /**
     * Revokes a user's access token.
     */
    public fun revoke(): Result<Boolean>

    /**
     * Deletes the user's account.
     */
    public fun deleteAccount(): Result<String>
}
