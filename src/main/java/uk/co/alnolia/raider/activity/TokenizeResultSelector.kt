/*
 * Ignores the store passed in and returns the tokenize result captured at construction.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.Store

private class TokenizeResultSelector(private val tokenizeResult: String) : (Store) -> String {
    override fun invoke(store: Store) = tokenizeResult
}
