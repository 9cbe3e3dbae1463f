/*
 * Kodein TypeReference subclass whose generic argument records IPredictiveSearchClient for
 * bindings.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IPredictiveSearchClient

internal class IPredictiveSearchClientTypeRef : TypeReference<IPredictiveSearchClient>()
