/*
 * Lists the stages an order passes through and links each stage to a view that displays it. The
 * companion builds the four-step timeline for an order. The timeline depends on whether the order
 * is click-and-collect and whether it was cancelled. A cancelled order shows Cancelled in place of
 * the final Collected or Delivered step.
 */
package uk.co.alnolia.raider.domain

import android.content.Context

import uk.co.alnolia.raider.view.CancelledStateView
import uk.co.alnolia.raider.view.CollectedStateView
import uk.co.alnolia.raider.view.DeliveredStateView
import uk.co.alnolia.raider.view.InProgressStateView
import uk.co.alnolia.raider.view.OrderStateView
import uk.co.alnolia.raider.view.OutForDeliveryStateView
import uk.co.alnolia.raider.view.PlacedStateView
import uk.co.alnolia.raider.view.ReadyForCollectionStateView

enum class OrderState {
    Placed,
    InProgress,
    ReadyForCollection,
    OutForDelivery,
    Delivered,
    Collected,
    Completed,
    Cancelled;

    fun getStateView(context: Context): OrderStateView? =
        when(this) {
            Placed -> PlacedStateView(context)
            InProgress -> InProgressStateView(context)
            ReadyForCollection -> ReadyForCollectionStateView(context)
            OutForDelivery -> OutForDeliveryStateView(context)
            Delivered -> DeliveredStateView(context)
            Collected -> CollectedStateView(context)
            // Completed has no view, so callers of getStateView must handle null.
            Completed -> null
            Cancelled -> CancelledStateView(context)
        }

    companion object {
        /**
         * For example, a delivery order in state Cancelled gives Placed, InProgress,
         * OutForDelivery, Cancelled. Completed never appears in any of these lists.
         */
        fun getOrderStateList(order: InProgressOrder) = if (order.clickAndCollect) {
            if (order.state == Cancelled)
                listOf(Placed, InProgress, ReadyForCollection, Cancelled)
            else
                listOf(Placed, InProgress, ReadyForCollection, Collected)
        } else {
            if (order.state == Cancelled)
                listOf(Placed, InProgress, OutForDelivery, Cancelled)
            else
                listOf(Placed, InProgress, OutForDelivery, Delivered)
        }
    }
}
