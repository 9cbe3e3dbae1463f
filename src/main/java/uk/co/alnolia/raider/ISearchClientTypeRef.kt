/*
 * Subclassing TypeReference keeps ISearchClient available to Kodein as a type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.ISearchClient

internal class ISearchClientTypeRef : TypeReference<ISearchClient>()
