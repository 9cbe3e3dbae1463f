/*
 * Runtime type token letting Kodein resolve IAppsFlyerManager by its full type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

internal class RaiderAnalyticsTrackerAppsFlyerManagerTypeRef : TypeReference<IAppsFlyerManager>()
