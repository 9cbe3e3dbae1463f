/*
 * Stand-in for the AppsFlyer SDK (install attribution and marketing analytics), written for this
 * app: the real SDK needs referrer libraries that aren't served here and reports to AppsFlyer's
 * servers. It keeps what the app hands it (the uninstall token and each logged event) in memory
 * and sends nothing.
 */
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {
    var started = false
        private set
    var currencyCode: String? = null
        private set
    var uninstallToken: String? = null
        private set
    /** Each event logged, as (name, values). */
    val loggedEvents = mutableListOf<Pair<String, Map<String, Any>>>()

    fun init(devKey: String, conversionListener: Any?, context: Context): AppsFlyerLib = this

    fun setCollectIMEI(collect: Boolean) {}

    fun setCollectAndroidID(collect: Boolean) {}

    fun start(context: Context) {
        started = true
    }

    fun setCurrencyCode(code: String) {
        currencyCode = code
    }

    fun updateServerUninstallToken(context: Context, token: String) {
        uninstallToken = token
    }

    fun logEvent(context: Context, event: String, values: Map<String, Any>) {
        loggedEvents += event to values
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
