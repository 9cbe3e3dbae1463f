/*
 * Kinds of search term, one for each SearchTerm subclass's default type.
 */
package uk.co.alnolia.raider.domain

enum class SearchTermType {
    RECENT, PREDICTIVE, USER
}
