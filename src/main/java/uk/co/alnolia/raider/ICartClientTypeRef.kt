/*
 * Captures ICartClient as a runtime type token for Kodein through TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.ICartClient

internal class ICartClientTypeRef : TypeReference<ICartClient>()
