/*
 * Subclassing Kodein's TypeReference keeps IClock as a runtime type token for bindings.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IClock

internal class IClockTypeRef : TypeReference<IClock>()
