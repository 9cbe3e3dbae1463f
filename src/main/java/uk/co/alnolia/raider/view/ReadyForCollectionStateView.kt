/*
 * Shows the "ready for collection" step of an in-progress order. It is active, with the handover
 * time, once the order's state reaches ReadyForCollection or any later state, except for
 * Cancelled.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState

class ReadyForCollectionStateView : OrderStateView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setOrder(order: InProgressOrder) {
        title.text = resources.getString(R.string.order_state_ready_for_collection)
        store.text = resources.getString(R.string.order_click_and_collect_location)
        // Depends on the ordering of OrderState, so Cancelled is excluded by name even if it sorts
        // after ReadyForCollection.
        if (order.state >= OrderState.ReadyForCollection && order.state != OrderState.Cancelled) {
            isActive = true
            time.text = parseDateFromTime(order.handoverTime)
        } else {
            // The time text is left as it was when the step is inactive.
            isActive = false
        }
    }

    /**
     * The drawables this step supplies for its active and inactive looks.
     */
    override val activeIcon: Int = R.drawable.icon_order_state_readyforcollection_active

    override val inactiveIcon: Int = R.drawable.icon_order_state_readyforcollection_inactive
}
