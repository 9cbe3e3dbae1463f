/*
 * Subclassing Kodein's TypeReference keeps IRaiderCrashManager as a runtime binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderCrashManager

internal class IRaiderCrashManagerTypeRef : TypeReference<IRaiderCrashManager>()
