/*
 * Records IOrdersClient as a Kodein binding key by subclassing TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.IOrdersClient

internal class IOrdersClientTypeRef : TypeReference<IOrdersClient>()
