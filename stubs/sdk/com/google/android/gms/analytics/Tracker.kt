// Stand-in for Google Analytics (play-services-analytics) Tracker, written for this app. send
// merges the tracker's own fields (the screen name, "&cd") into the hit and records it in
// sentHits, so tests can see what was handed on; nothing is sent anywhere.
package com.google.android.gms.analytics

class Tracker {
    private val fields = LinkedHashMap<String, String>()

    /** Every hit handed to send, in order, with the tracker's fields merged in. */
    val sentHits: MutableList<Map<String, String>> = ArrayList()

    @Synchronized
    fun setScreenName(screenName: String?) {
        if (screenName == null) fields.remove("&cd") else fields["&cd"] = screenName
    }

    @Synchronized
    fun send(params: Map<String, String>) {
        val hit = LinkedHashMap(fields)
        hit.putAll(params)
        sentHits.add(hit)
    }
}
