/*
 * A Kodein TypeReference subclass capturing IAvailabilityClient as a runtime type token.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IAvailabilityClient

internal class IAvailabilityClientTypeRef : TypeReference<IAvailabilityClient>()
