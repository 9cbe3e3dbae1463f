/*
 * Records IBillboardClient as a Kodein type key by subclassing TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class IBillboardClientTypeRef : TypeReference<IBillboardClient>()
