/*
 * Contract for delivering a messaging token, possibly null, through a callback.
 */
package uk.co.alnolia.raider.util

interface IFirebaseProvider {
    fun getToken(callback: (String?) -> Unit)
}
