/*
 * Shows a fixed list of order items in a RecyclerView, one summary row per item, each inflated
 * from order_item_summary_row and filled by handing the item and the shared image loader to the
 * row view itself.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.OrderItem
import uk.co.alnolia.raider.view.OrderItemSummaryRow

class OrderItemSummaryAdapter(private val activity: Activity,
                              private val imageLoader: IImageLoader,
                              private val items : List<OrderItem>) : RecyclerView.Adapter<OrderItemSummaryAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.order_item_summary_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view
        // The cast assumes the layout's root view is an OrderItemSummaryRow; any other root throws
        // ClassCastException here.
        view as OrderItemSummaryRow
        view.setOrderItem(items[position], imageLoader)
    }
}
