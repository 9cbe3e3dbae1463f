/*
 * Saves an email address against a postcode, with no payload returned on success.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

interface IKeepMePostedClient {
    fun saveEmail(clientEmail: String, postcode: String): Result<Unit>
}
