package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.managers.CartItem
import uk.co.alnolia.raider.util.Result

/**
 * A null userID saves an anonymous cart. Passing the previous summary updates that cart instead of
 * creating a new one.
 */
interface ICartClient {

    /**
     * Save Cart
     *
     * Saves a cart against the specified userID
     *
     * @param userID - id of the user to associate the cart with
     * @param cartItems - list of [CartItem]s
     * @param cartSummary - applicable [CartSummary] with updated quantities
     * @return The saved [CartSummary]
     */
    fun saveCart(userID: String?, cartItems: List<CartItem>, cartSummary: CartSummary? = null): Result<CartSummary>
}
