/*
 * Ignores the store it receives and builds a GuestOrder from the token captured at construction.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.Store

private class GuestOrderFromToken(private val tokenizeResult: String) : (Store) -> ConfirmOrderActivity.GuestOrder {
    override fun invoke(store: Store) = ConfirmOrderActivity.GuestOrder(tokenizeResult)
}
