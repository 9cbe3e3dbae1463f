/*
 * Wraps an FCM token and device id in a data/attributes body whose type is fixed as
 * notification_token.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APICreateNotificationToken(val data: Data) {
    data class Data(val attributes: Attributes) {
        val type: String = "notification_token"

        data class Attributes(
            val fcm_token: String,
            val device_id: String
        )
    }
}
