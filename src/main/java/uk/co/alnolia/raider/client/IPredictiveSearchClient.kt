/*
 * Fetches the list of predictive search terms, wrapped in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.util.Result

interface IPredictiveSearchClient {
    fun getPredictiveSearchTerms(): Result<List<SearchTerm.PredictiveSearchTerm>>
}
