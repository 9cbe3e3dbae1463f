/*
 * Records IRaiderEventBus as a Kodein type token by subclassing TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderEventBus

internal class IRaiderEventBusTypeRef : TypeReference<IRaiderEventBus>()
