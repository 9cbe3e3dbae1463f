/*
 * Captures the IAuthenticatedAPI type so Kodein can resolve it for AddressesClient.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

internal class AddressesClientAuthenticatedApiTypeRef : TypeReference< IAuthenticatedAPI >()
