/*
 * Checks a code against a phone number, reporting the outcome as a Boolean in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

interface IPhoneVerificationClient {

    fun verify(phone: String, code: String): Result<Boolean>
}
