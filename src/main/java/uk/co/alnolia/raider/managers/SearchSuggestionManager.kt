/*
 * Builds search suggestions by merging up to ten stored recent terms with predictive terms that
 * are fetched from a client and then held in memory. It also records and removes history terms.
 * Every term is trimmed and lowercased before any lookup or store call, so the history holds only
 * sanitised text and matches on it.
 */
package uk.co.alnolia.raider.managers

import java.util.Locale
import uk.co.alnolia.raider.client.IPredictiveSearchClient
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.storage.ISearchHistoryStore
import uk.co.alnolia.raider.util.Result

class SearchSuggestionManager(private val searchHistoryStore: ISearchHistoryStore,
                              private val predictiveSearchClient: IPredictiveSearchClient) :
        ISearchSuggestionManager {

    /**
     * Stays null until the first getTerms call fetches from the client. After that it holds the
     * fetched list, or an empty list if the fetch failed, and the client is not called again.
     */
    private var predictiveSearchTerms: MutableList<SearchTerm.PredictiveSearchTerm>? = null

    override val isCached get() = predictiveSearchTerms != null

    // The order of the suggested terms are shown as follows:
    // 1) Recent Search Terms
    // 2) Predictive search text suggested terms
    override fun getTerms(searchTerm: String): Result<List<SearchTerm>> {
        val sanitisedSearchTerm = sanitizeTerm(searchTerm)
        val recentSearchTerms = getSearchHistory(sanitisedSearchTerm)
        val searchTerms = recentSearchTerms.map { SearchTerm.RecentSearchTerm(it) }
                .toMutableList<SearchTerm>()

        // This path uses the cached terms and skips the client. The emptiness check reads the raw
        // input, so " " passes it and, once sanitised to "", matches every predictive term.
        predictiveSearchTerms?.let {
            if (!searchTerm.isEmpty()) {
                searchTerms.addAll(filterPredictiveTerms(it, sanitisedSearchTerm, recentSearchTerms))
            }
            return Result.Valid(searchTerms)
        }

        return when(val result = predictiveSearchClient.getPredictiveSearchTerms()) {
            is Result.Valid -> {
                val allPredictiveTerms = result.value
                predictiveSearchTerms = allPredictiveTerms.toMutableList()
                if (!searchTerm.isEmpty()) {
                    searchTerms.addAll(filterPredictiveTerms(allPredictiveTerms, sanitisedSearchTerm, recentSearchTerms))
                }
                return Result.Valid(searchTerms)
            }
            is Result.Error -> {
                // A failed fetch is cached as an empty list, so isCached turns true and later
                // calls do not retry. The caller still gets a Valid result holding only the recent
                // terms.
                predictiveSearchTerms = ArrayList()
                Result.Valid(searchTerms)
            }
        }
    }

    override fun addTerm(term: String) {
        val terms = getSearchHistory()
        val sanitisedTerm = sanitizeTerm(term)
        // Only the first ten stored entries are searched, because getSearchHistory caps its
        // result. A term found there is removed and re-added, so the store moves it to the place
        // where it adds terms.
        val foundTerm: String? = terms.firstOrNull { it == sanitisedTerm }

        if (foundTerm == null) {
            searchHistoryStore.addTerm(sanitisedTerm)
        } else {
            searchHistoryStore.removeTerm(sanitisedTerm)
            searchHistoryStore.addTerm(sanitisedTerm)
        }
    }

    override fun removeTerm(term: String) = searchHistoryStore.removeTerm(sanitizeTerm(term))

    private fun sanitizeTerm(term: String) = term.trim().lowercase(Locale.getDefault())

    /**
     * With the default empty filter every stored term passes startsWith, so only the cap of ten
     * applies.
     */
    private fun getSearchHistory(filter: String = "") = searchHistoryStore.getTerms()
            .filter { it.startsWith(filter) }
            .take(10)

    private fun filterPredictiveTerms(predictiveTerms: List<SearchTerm.PredictiveSearchTerm>,
                                      term: String,
                                      searchHistory: List<String>): List<SearchTerm.PredictiveSearchTerm> {
        // Predictive terms are compared unchanged against the sanitised prefix. Any term already
        // among the recent terms passed in is dropped.
        return predictiveTerms
                .filter { it.term.startsWith(term) && !searchHistory.contains(it.term) }
    }
}
