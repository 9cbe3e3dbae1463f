/*
 * Groups cart event types as nested classes inside an otherwise empty holder class. The data-class
 * events carry values for listeners: the new item count and raw total price, a visibility flag, a
 * removed product, or an optional accept callback. Each of the four dialog events builds a styled
 * AlertDialog.Builder with a title, a message and an OK button that only dismisses the dialog.
 * Callers still have to create or show the builder themselves.
 */
package uk.co.alnolia.raider.managers

import android.app.AlertDialog
import android.content.Context
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Product

class CartEvent {
    /**
     * Both values are plain Ints, and totalRawPrice carries no currency or formatting.
     */
    data class CartChanged(val itemCount: Int, val totalRawPrice: Int)
    data class ChangeRunningTotalBarVisibility(val visible: Boolean)
    data class ProductRemoved(val product: Product)
    /**
     * onAccept defaults to null, so receivers must check it before invoking it.
     */
    data class AgeRestrictedNotification(val onAccept: (() -> Unit)? = null)

    class BasketLimitedReached {
        fun dialog(context: Context): AlertDialog.Builder {
            return AlertDialog.Builder(context, R.style.RaiderAlertDialogStyle)
                .setTitle(context.getString(R.string.basket_limit_alert_title))
                .setMessage(context.getString(R.string.basket_limit_alert_message))
                .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }
    }

    /**
     * Shares its title string with BeyondBasketLimit; only the message resource differs.
     */
    class BeyondBasketLimitReached {
        fun dialog(context: Context): AlertDialog.Builder {
            return AlertDialog.Builder(context, R.style.RaiderAlertDialogStyle)
                .setTitle(context.getString(R.string.basket_limit_reached_alert_title))
                .setMessage(context.getString(R.string.basket_limit_reached_message))
                .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }
    }

    class BeyondBasketLimit {
        fun dialog(context: Context): AlertDialog.Builder {
            return AlertDialog.Builder(context, R.style.RaiderAlertDialogStyle)
                .setTitle(context.getString(R.string.basket_limit_reached_alert_title))
                .setMessage(context.getString(R.string.basket_limit_reached_alert_message))
                .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }
    }

    class TagLimitReached {
        fun dialog(context: Context): AlertDialog.Builder {
            return AlertDialog.Builder(context, R.style.RaiderAlertDialogStyle)
                .setTitle(context.getString(R.string.tag_limit_alert_title))
                .setMessage(context.getString(R.string.tag_limit_alert_message))
                .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        }
    }
}
