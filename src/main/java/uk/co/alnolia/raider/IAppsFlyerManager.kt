/*
 * Contract for analytics: starting tracking, updating the uninstall token, and logging named
 * events with values.
 */
package uk.co.alnolia.raider

import android.content.Context

interface IAppsFlyerManager {

    fun startTracking()
    fun updateServerUninstallToken(token: String)
    fun trackEvent(context: Context, event: String, values: Map<String, Any>)
}
