/*
 * Contract for registering an Activity with the crash manager.
 */
package uk.co.alnolia.raider.util

import android.app.Activity

interface IRaiderCrashManager {
    fun register(activity: Activity)
}
