/*
 * Subclassing TypeReference keeps IFirebaseTopicClient available to Kodein as a type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IFirebaseTopicClient

internal class IFirebaseTopicClientTypeRef : TypeReference<IFirebaseTopicClient>()
