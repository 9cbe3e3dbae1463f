/*
 * Holds a search string tagged with its kind, and each subclass defaults its type to the matching
 * SearchTermType.
 */
package uk.co.alnolia.raider.domain

/**
 * Sealed, so a when over SearchTerm can cover all three subclasses exhaustively.
 */
sealed class SearchTerm {
    abstract val term: String
    abstract val type: SearchTermType

    data class RecentSearchTerm(
        override val term: String,
        override val type: SearchTermType = SearchTermType.RECENT
    ) : SearchTerm()

    data class PredictiveSearchTerm(
        override val term: String,
        override val type: SearchTermType = SearchTermType.PREDICTIVE
    ) : SearchTerm()

    data class UserSearchTerm(
        override val term: String,
        override val type: SearchTermType = SearchTermType.USER
    ) : SearchTerm()
}
