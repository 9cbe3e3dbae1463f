/*
 * Creates a new SearchHistoryStore from the application on each invoke; the container passed in is
 * not consulted.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.storage.SearchHistoryStore

internal class SearchHistoryStoreBinding(val application: RaiderApplication) : Function1<NoArgBindingKodein, SearchHistoryStore> {
    override fun invoke(binding : NoArgBindingKodein) : SearchHistoryStore {
        return SearchHistoryStore(application)
    }
}
