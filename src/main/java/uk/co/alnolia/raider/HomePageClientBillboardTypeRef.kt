/*
 * Type token HomePageClientBinding uses to resolve IBillboardClient from Kodein.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class HomePageClientBillboardTypeRef : TypeReference<IBillboardClient>() {}
