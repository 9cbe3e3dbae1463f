/*
 * Renders the cancelled order-state row. It always hides the store label and connector line and
 * swaps the state icon for a red pip. It marks itself active, with the cancellation time, only
 * when the order is exactly Cancelled.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState

class CancelledStateView : OrderStateView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override val activeIcon: Int
        get() = android.R.color.transparent
    override val inactiveIcon: Int
        get() = android.R.color.transparent

    override fun setOrder(order: InProgressOrder) {
        this.title.text = this.resources.getString(R.string.order_state_cancelled)
        this.store.visibility = View.GONE

        // This uses equality rather than the >= of the other state views, so only a cancelled
        // order activates this row.
        if (order.state == OrderState.Cancelled) {
            this.isActive = true
            this.time.text = this.parseDateFromTime(order.cancelledTime)
        } else this.isActive = false

        this.line.visibility = View.GONE

        // override the active / inactive drawable
        this.icon.visibility = View.INVISIBLE
        this.circle.background = ContextCompat.getDrawable(context, R.drawable.red_oval_pip)
    }
}
