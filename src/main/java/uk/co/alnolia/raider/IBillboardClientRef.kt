/*
 * Type token that keeps IBillboardClient's generic type for Kodein bindings and lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class IBillboardClientRef : TypeReference<IBillboardClient>()
