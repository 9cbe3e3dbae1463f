/*
 * Type token so Kodein can look up an IRaiderAnalyticsTracker by its full type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

internal class CartManagerAnalyticsTrackerTypeRef : TypeReference<IRaiderAnalyticsTracker>()
