/*
 * Captures IRaiderBraintreeManager as a Kodein type token through TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderBraintreeManager

internal class IRaiderBraintreeManagerTypeRef : TypeReference<IRaiderBraintreeManager>()
