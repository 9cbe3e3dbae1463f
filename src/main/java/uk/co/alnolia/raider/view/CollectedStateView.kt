/*
 * Renders the collected order-state row. It hides the store label and connector line, and it
 * becomes active with a timestamp once the order reaches Collected or any later state in
 * OrderState's ordering.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState

class CollectedStateView : OrderStateView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override val activeIcon: Int
        get() = R.drawable.icon_order_state_collected_active
    override val inactiveIcon: Int
        get() = R.drawable.icon_order_state_collected_inactive

    override fun setOrder(order: InProgressOrder) {
        this.title.text = this.resources.getString(R.string.order_state_collected)
        this.store.visibility = View.GONE

        // The >= test relies on OrderState's ordering. The time comes from deliveredTime, the same
        // field the delivered row uses.
        if (order.state >= OrderState.Collected) {
            this.isActive = true
            this.time.text = this.parseDateFromTime(order.deliveredTime)
        } else this.isActive = false

        this.line.visibility = View.GONE
    }
}
