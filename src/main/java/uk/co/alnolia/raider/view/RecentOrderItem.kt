/*
 * Shows one past order as a card with its number, placed date, an add-all button that reflects
 * cart state, and one product row per order item. setOrder reads its child views by id, so it only
 * works once a layout holding order_number, placed_date, add_all and products_list has been
 * inflated into this view. Each call rebuilds the product list, so the same item can be rebound to
 * another order.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.ViewHelper
import java.util.Locale

class RecentOrderItem : LinearLayout {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    fun setOrder(order: RecentOrder, cartManager: ICartManager, imageLoader: IImageLoader) {
        val number: String = "#" + order.number
        findViewById<TextView>(R.id.order_number).setText(number)
        // The placed time must match this pattern, with a numeric zone offset after the seconds;
        // Joda throws IllegalArgumentException on any other shape.
        val date = DateTime.parse(order.placedTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
        // Locale.UK keeps the month abbreviation in English whatever the device language is.
        val formattedDate: String = date.toString("dd MMM yyyy", Locale.UK)
        findViewById<TextView>(R.id.placed_date).setText(formattedDate)

        val addAll: Button = findViewById<Button>(R.id.add_all)
        // The enabled state must be set first, because the text and icon below are both chosen by
        // reading it back.
        addAll.setEnabled(!cartManager.isOrderAdded(order))
        addAll.setText(if (addAll.isEnabled()) context.getString(R.string.add_all) else context.getString(R.string.added))

        if(addAll.isEnabled) {
            addAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            addAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_done, 0, 0, 0)
        }
        // The click does not update the button itself; it only shows "added" after the next
        // setOrder call.
        addAll.setOnClickListener { cartManager.addRecentOrder(order) }

        val parent: ViewGroup = findViewById(R.id.products_list)
        // Clearing first stops rows from piling up when the view is rebound.
        parent.removeAllViews()
        for (orderItem in order.orderItems) {
            // Destructuring takes the order item's first component as the product.
            val (product) = orderItem
            val row: ProductRow = LayoutInflater.from(context).inflate(R.layout.product_row, parent, false) as ProductRow
            row.setProduct(product, cartManager, ANALYTICS_REFERRER, imageLoader)

            val horizontalMargin: Int = ViewHelper.dpToPixel(context, 16f)
            val verticalMargin: Int = ViewHelper.dpToPixel(context, 8f)
            val params: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // Each row gets 16dp side margins and an 8dp top margin with no bottom margin, so rows
            // are spaced 8dp apart.
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, 0)
            row.setLayoutParams(params)
            parent.addView(row)
        }
    }

    companion object {
        private val ANALYTICS_REFERRER = "My favourites - recent"
    }
}
