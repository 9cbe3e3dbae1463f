/*
 * Extends IRaiderAnalyticTracker with separate calls for screen views, events and transactions,
 * each taking one argument.
 */
package uk.co.alnolia.raider.util

import uk.co.alnolia.raider.analytics.IRaiderAnalyticTracker

interface IRaiderAnalyticsTracker: IRaiderAnalyticTracker {
    fun trackScreenView(screenName: String)
    fun trackEvent(event: AnalyticsEvent)
    fun trackTransaction(transaction: AnalyticsTransaction)
}
