/*
 * Kodein TypeReference subclass whose generic argument records IAppsFlyerManager for runtime
 * binding lookup.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

internal class IAppsFlyerManagerTypeRef : TypeReference<IAppsFlyerManager>()
