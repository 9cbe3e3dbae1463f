/*
 * Registers an FCM token with a postcode as a Firebase topic. The authentication argument is
 * nullable, so a call may pass none.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.FirebaseTopic
import uk.co.alnolia.raider.util.Result

interface IFirebaseTopicClient {
    fun addFirebaseTopic(fcmToken: String, postcode: String, userAuthentication: UserAuthentication?): Result<FirebaseTopic>
}
