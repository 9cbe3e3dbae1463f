/*
 * Type token for resolving the IRaiderEventBus binding from Kodein by generic type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IRaiderEventBus

internal class AuthenticatedApiEventBusTypeRef : TypeReference<IRaiderEventBus>() {}
