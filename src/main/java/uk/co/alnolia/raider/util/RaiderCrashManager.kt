/*
 * register starts App Center analytics and crash reporting on the activity's application, using
 * the fixed key held in apiSecretKey.
 */
package uk.co.alnolia.raider.util

import android.app.Activity

import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes

class RaiderCrashManager : IRaiderCrashManager {

    private val apiSecretKey = "null"

    override fun register(activity: Activity) {
        AppCenter.start(
            activity.application, apiSecretKey, Analytics::class.java, Crashes::class.java
        )
    }
}
