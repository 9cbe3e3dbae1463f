/*
 * Holds one analytics event and turns it into a Google Analytics event hit builder. Category and
 * action are always set; label and value are set only when they are non-null.
 */
package uk.co.alnolia.raider.util

import com.google.android.gms.analytics.HitBuilders

data class AnalyticsEvent(val category: String, val action: String, val label: String? = null, val value: Int? = null) {

    fun eventBuilder(): HitBuilders.EventBuilder {
        val builder = HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)

        label?.let {
            builder.setLabel(it)
        }

        value?.let {
            builder.setValue(it.toLong())
        }

        return builder
    }

}
