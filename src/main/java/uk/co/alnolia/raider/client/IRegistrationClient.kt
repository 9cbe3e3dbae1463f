/*
 * Registers a user from a username, a password and terms agreement. Guest email, linked email and
 * phone number default to null, and success returns a UserAuthentication.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.util.Result

interface IRegistrationClient {

    fun register(username: String,
                 password: String,
                 agreeTerms: Boolean,
                 guestEmail: String? = null,
                 linkedEmail: String? = null,
                 phoneNumber: String? = null
    ): Result<UserAuthentication>
}
