/*
 * Kodein TypeReference subclass whose generic argument captures IRaiderGooglePayManager at
 * runtime.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderGooglePayManager

internal class IRaiderGooglePayManagerTypeRef : TypeReference<IRaiderGooglePayManager>()
