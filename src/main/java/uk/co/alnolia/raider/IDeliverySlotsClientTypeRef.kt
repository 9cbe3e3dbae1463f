/*
 * Captures IDeliverySlotsClient as a Kodein type key by subclassing TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IDeliverySlotsClient

internal class IDeliverySlotsClientTypeRef : TypeReference<IDeliverySlotsClient>()
