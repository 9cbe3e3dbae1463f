// Stand-in for Google Analytics (play-services-analytics) GoogleAnalytics, written for this app:
// one instance per process that hands out Trackers. Nothing is sent anywhere.
package com.google.android.gms.analytics

import android.content.Context

class GoogleAnalytics private constructor() {

    fun newTracker(configResId: Int): Tracker = Tracker()

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context): GoogleAnalytics = instance
    }
}
