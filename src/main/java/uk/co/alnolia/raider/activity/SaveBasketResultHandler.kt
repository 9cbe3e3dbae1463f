package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.util.Result

/**
 * Acts only on a Valid result; any other result leaves the screen and the stored summary
 * untouched.
 */
private class SaveBasketResultHandler(private val activity: ConfirmOrderActivity, private val errorMessage: String) : (Result<CartSummary>) -> Unit {
    override fun invoke(cartResult: Result<CartSummary>) {
        if (cartResult is Result.Valid) {
            // The dialog shows the message passed in at construction and is raised before the
            // summary changes.
            activity.createErrorDialog(errorMessage)
                .show()
            // Assigned before display so the shown summary and the stored field are the same
            // value.
            activity.cartSummary = cartResult.value
            activity.displayCartSummary(activity.cartSummary)
        }
    }
}
