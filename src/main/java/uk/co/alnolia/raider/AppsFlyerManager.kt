/*
 * Wraps the shared AppsFlyer SDK instance: startTracking initialises and starts it with the
 * application, and the other two methods pass uninstall tokens and events to that same instance.
 */
package uk.co.alnolia.raider

import android.app.Application
import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerManager(val application: Application) : IAppsFlyerManager {

    private val appsFlyerLib = AppsFlyerLib.getInstance()

    override fun startTracking() {
        appsFlyerLib.init(
            "YOUR_APPSFLYER_DEV_KEY",
            null,
            application
        )
        // IMEI and Android ID collection are turned off before the start call.
        appsFlyerLib.setCollectIMEI(false)
        appsFlyerLib.setCollectAndroidID(false)
        appsFlyerLib.start(application)
        appsFlyerLib.setCurrencyCode("GBP")
    }

    override fun updateServerUninstallToken(token: String) {
        appsFlyerLib.updateServerUninstallToken(application, token)
    }

    override fun trackEvent(context: Context, event: String, values: Map<String, Any>) {
        appsFlyerLib.logEvent(context, event, values)
    }
}
