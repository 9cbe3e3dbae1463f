/*
 * Saves the activity's current basket for the captured user, sending the user id, the cart
 * manager's items and a copy of the cart summary, and returns the client's result.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.util.Result

private class SaveBasketAction(private val activity: ConfirmOrderActivity, private val userAuth: UserAuthentication) : () -> Result<CartSummary> {
    override fun invoke() = activity.cartClient.saveCart(userAuth.userId, activity.cartManager.cartItems, activity.cartSummary.copy())
}
