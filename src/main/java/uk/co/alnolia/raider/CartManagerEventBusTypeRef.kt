/*
 * Type token so Kodein can look up an IRaiderEventBus by its full type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderEventBus

internal class CartManagerEventBusTypeRef : TypeReference<IRaiderEventBus>()
