/*
 * Subclassing TypeReference keeps IPredictiveSearchClient as a runtime type token for Kodein
 * lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IPredictiveSearchClient

internal class SearchSuggestionManagerPredictiveSearchClientTypeRef : TypeReference<IPredictiveSearchClient>()
