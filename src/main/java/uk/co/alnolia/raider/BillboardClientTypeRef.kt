/*
 * Captures the IBillboardClient type so Kodein can look up its binding.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class BillboardClientTypeRef : TypeReference< IBillboardClient >()
