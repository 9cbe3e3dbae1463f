/*
 * Contract for a persisted list of search terms: read, add and remove.
 */
package uk.co.alnolia.raider.storage

interface ISearchHistoryStore {
    fun getTerms(): List<String>

    fun addTerm(term: String)

    fun removeTerm(term: String)
}
