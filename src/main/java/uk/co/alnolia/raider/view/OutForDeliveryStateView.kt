/*
 * Timeline step for the out-for-delivery stage, which never shows a store line and lights up once
 * the order has reached that stage.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState

class OutForDeliveryStateView : OrderStateView {
    override val activeIcon: Int = R.drawable.icon_order_state_outfordelivery_active
    override val inactiveIcon: Int = R.drawable.icon_order_state_outfordelivery_inactive

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setOrder(order: InProgressOrder) {
        title.text = resources.getString(R.string.order_state_out_for_delivery)
        store.visibility = View.GONE

        // Relies on OrderState's ordering: any state at or after OutForDelivery counts, except
        // Cancelled. The time text is set only when the step is active; when it is inactive the
        // setter hides the time view.
        if (order.state >= OrderState.OutForDelivery && order.state != OrderState.Cancelled) {
            isActive = true
            time.text = parseDateFromTime(order.outForDeliveryTime)
        } else {
            isActive = false
        }
    }
}
