/*
 * Caches a Firebase messaging token, starting a fetch when the object is built. getToken answers
 * at once when a token is cached. Otherwise it starts fetchToken and a second request, and passes
 * the callback whatever that request stores. A failed task stores null, so the next call fetches
 * again.
 */
package uk.co.alnolia.raider.util

import com.google.firebase.messaging.FirebaseMessaging

class FirebaseProvider : IFirebaseProvider {
    private var _token: String? = null

    init {
        fetchToken()
    }

    val token: String?
        get() = _token

    private fun fetchToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            _token = if (task.isSuccessful) {
                task.result
            } else {
                null
            }
        }
    }

    override fun getToken(callback: (String?) -> Unit) {
        _token?.let {
            callback(it)
        } ?: {
            fetchToken()
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                _token = if (task.isSuccessful) {
                    task.result
                } else {
                    null
                }
                callback(_token)
            }
        }.invoke()
    }
}
