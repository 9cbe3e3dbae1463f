package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IPredictiveSearchClient
import uk.co.alnolia.raider.managers.SearchSuggestionManager
import uk.co.alnolia.raider.storage.ISearchHistoryStore

/**
 * Builds SearchSuggestionManager from the search history store and the predictive search client.
 * Both are looked up by interface, not by concrete class.
 */
internal object SearchSuggestionManagerBinding : Function1<NoArgBindingKodein, SearchSuggestionManager> {
    override fun invoke(it : NoArgBindingKodein) : SearchSuggestionManager {
        // The lookup asks for ISearchHistoryStore and IPredictiveSearchClient, so those interface
        // types must be the bound keys. A binding keyed only by a concrete class would not match.
        return SearchSuggestionManager((it as KodeinAwareBase).kodein.Instance(SearchSuggestionManagerSearchHistoryStoreTypeRef(), null) as ISearchHistoryStore,
                (it as KodeinAwareBase).kodein.Instance(SearchSuggestionManagerPredictiveSearchClientTypeRef(), null) as IPredictiveSearchClient)
    }
}
