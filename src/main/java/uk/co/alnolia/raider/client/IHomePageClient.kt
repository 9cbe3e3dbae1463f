/*
 * Fetches the home page, taking user authentication that callers may pass as null.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.HomePage
import uk.co.alnolia.raider.util.Result

interface IHomePageClient {
    fun getHomePage(userAuthentication: UserAuthentication?): Result<HomePage>
}
