/*
 * Declares storing a notification token, reporting the outcome as Result<Boolean>.
 */
package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.util.Result

interface INotificationTokenClient {

    fun store(token: String): Result<Boolean>
}
