/*
 * Action names for product views from the recent, frequent and aisle lists.
 */
package uk.co.alnolia.raider.util

object AnalyticsEventFactory {
    const val ACTION_RECENT: String = "Recent view"
    const val ACTION_FREQUENT: String = "Frequent view"
    const val ACTION_AISLE: String = "Aisle view"
}
