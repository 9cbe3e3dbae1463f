/*
 * Updates a user's password and marketing preferences by user id. Both calls return Unit on
 * success.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

interface IUserClient {
    fun updatePassword(userId: String, currentPassword: String, newPassword: String): Result<Unit>
    fun setMarketingPreferences(userId: String, hasOptedIn: Boolean, consentList: List<String>): Result<Unit>
}
