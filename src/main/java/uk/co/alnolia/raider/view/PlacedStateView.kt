/*
 * Timeline step for order placement, always drawn active, with the same icon in both states and
 * showing the store name and placed time.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState

class PlacedStateView : OrderStateView {
    override val activeIcon: Int = R.drawable.icon_order_state_placed
    override val inactiveIcon: Int = R.drawable.icon_order_state_placed

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setOrder(order: InProgressOrder) {
        isActive = true
        title.text = resources.getString(R.string.order_state_placed)
        store.text = resources.getString(R.string.store_name_template, order.store.name)
        store.visibility = View.VISIBLE

        time.text = parseDateFromTime(order.placedTime)

        // Must follow the isActive assignment above, which paints the line primary. For a
        // cancelled order this greys the connector again while the step itself stays active.
        if (order.state == OrderState.Cancelled) {
            line.setBackgroundColor(ContextCompat.getColor(context, R.color.text_order_state))
        }
    }
}
