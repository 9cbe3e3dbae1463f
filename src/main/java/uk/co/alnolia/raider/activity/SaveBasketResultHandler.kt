package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.util.Result

/**
 * Shows the error message passed in at construction whatever the result; only a Valid result
 * replaces the stored summary, any other leaves it untouched.
 */
private class SaveBasketResultHandler(private val activity: ConfirmOrderActivity, private val errorMessage: String) : (Result<CartSummary>) -> Unit {
    override fun invoke(cartResult: Result<CartSummary>) {
        // The dialog is raised before the summary changes.
        activity.createErrorDialog(errorMessage)
            .show()
        if (cartResult is Result.Valid) {
            // Assigned before display so the shown summary and the stored field are the same
            // value.
            activity.cartSummary = cartResult.value
            activity.displayCartSummary(activity.cartSummary)
        }
    }
}
