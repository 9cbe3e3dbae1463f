/*
 * Captures the IBillboardClient type for Kodein lookups made by FirebaseTopicClientBinding.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class FirebaseTopicClientBillboardTypeRef : TypeReference< IBillboardClient >()
