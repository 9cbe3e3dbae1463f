/*
 * Fetches the current push-messaging token on an IntentService worker thread, registers it with
 * the backend through the token client and passes it to the AppsFlyer manager. Its dependencies
 * come from the application's Kodein context, which is injected at the start of each handled
 * intent. That injection has to happen before any of the delegated properties is read.
 */
package uk.co.alnolia.raider.service

import android.app.IntentService
import android.content.Intent

import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.IAppsFlyerManager
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.client.authenticated.INotificationTokenClient
import uk.co.alnolia.raider.util.IFirebaseProvider
import uk.co.alnolia.raider.util.Result

class NotificationService(val name: String = NotificationService::class.java.simpleName) : IntentService(name), KodeinInjected {
    override val injector = KodeinInjector()

    private val firebaseProvider: IFirebaseProvider by instance()
    private val notificationTokenClient: INotificationTokenClient by instance()
    private val appsFlyerManager: IAppsFlyerManager by instance()

    override fun onHandleIntent(intent: Intent?) {
        injector.inject((application as RaiderApplication).kodeinContext)
        // A null token only logs a message. Otherwise the first store result decides whether a
        // single retry happens, and the AppsFlyer update runs whatever that first store returned.
        firebaseProvider.getToken { token ->
            token?.let {
                println("FCM Token received.")
                val result = notificationTokenClient.store(it)
                appsFlyerManager.updateServerUninstallToken(it)
                when (result) {
                    is Result.Valid -> {
                        // Token stored successfully
                    }
                    is Result.Error -> {
                        // Retry storing the token once
                        notificationTokenClient.store(it)
                    }
                    else -> {}
                }
            } ?: println("FCM Token is not available.")
        }
    }
}
