/*
 * Subclassing TypeReference keeps ISearchHistoryStore as a runtime type token for Kodein lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.storage.ISearchHistoryStore

internal class SearchSuggestionManagerSearchHistoryStoreTypeRef : TypeReference<ISearchHistoryStore>()
