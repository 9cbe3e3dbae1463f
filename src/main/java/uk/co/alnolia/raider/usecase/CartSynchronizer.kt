/*
 * Saves the cart manager's items through the cart client inside a future, then compares the
 * returned cart with them. The user id is sent as null when there is no authentication. If fewer
 * items come back than are held locally, the local items are replaced with the returned list, a
 * disabled-items event is tracked under the caller's location, and the future resolves to a
 * DisabledProducts error. Otherwise the returned summary passes through as a valid result.
 */
package uk.co.alnolia.raider.usecase

import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.Future
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future

class CartSynchronizer(val cartClient: ICartClient,
                       val cartManager: ICartManager,
                       val analyticsTracker: IRaiderAnalyticsTracker) {

    fun synchronize(userAuthentication: UserAuthentication?,
                    location: String,
                    cartSummary: CartSummary? = null): Future<CartSummary> {
        return future {
            cartClient.saveCart(userID = userAuthentication?.userId, cartItems = cartManager.cartItems, cartSummary = cartSummary)
        }
            .flatMap {
                // Fewer items came back than were sent: some products are no longer available
                if (it.items.size < cartManager.cartItems.size) {
                    // This replaces the local items before the error is returned, so the next
                    // synchronize sends only the items the server kept.
                    cartManager.setNewItems(it.items)
                    analyticsTracker.trackDisabledItems(location)
                    Future(Result.Error(DisabledProducts()))
                } else {
                    Future(Result.Valid(it))
                }
            }
    }

}
