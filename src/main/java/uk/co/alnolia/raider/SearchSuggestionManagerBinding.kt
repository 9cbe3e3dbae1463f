/*
 * Builds a new SearchSuggestionManager on each invoke from the untagged ISearchHistoryStore and
 * IPredictiveSearchClient in Kodein, passing the store first and the search client second.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.managers.SearchSuggestionManager

internal object SearchSuggestionManagerBinding : Function1<NoArgBindingKodein, SearchSuggestionManager> {
    override fun invoke(binding : NoArgBindingKodein) : SearchSuggestionManager {
        return SearchSuggestionManager(binding.kodein.Instance(SearchSuggestionManagerSearchHistoryStoreTypeRef(), null),
                binding.kodein.Instance(SearchSuggestionManagerPredictiveSearchClientTypeRef(), null))
    }
}
