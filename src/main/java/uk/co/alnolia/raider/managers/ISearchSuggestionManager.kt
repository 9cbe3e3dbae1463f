package uk.co.alnolia.raider.managers

import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.util.Result

/**
 * Search suggestion manager.
 *
 */
interface ISearchSuggestionManager {

    /**
     * Reports whether the terms are already cached.
     */
    val isCached:Boolean

    /**
     * Add a term to the manager.
     */
    fun addTerm(term:String)

    /**
     * Removes the term.
     */
    fun removeTerm(term:String)

    /**
     * Gets the terms filtered by string or empty.
     */
    fun getTerms(searchTerm: String = ""): Result<List<SearchTerm>>
}
