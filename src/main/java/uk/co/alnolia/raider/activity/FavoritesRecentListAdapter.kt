/*
 * Shows recent orders as one scrolling list, with each order's header row followed by a row for
 * each of its products. updateData flattens the orders into dataSet. getItemViewType,
 * onCreateViewHolder and onBindViewHolder then pick the header or product row for each position.
 * Header rows show the order number, the placed date and an "add all" button that copies the whole
 * order into the cart through the shared cart manager. Product rows hand their product and the
 * same cart manager to the row view.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.databinding.ProductRowRecentBinding
import uk.co.alnolia.raider.databinding.RecentOrderItemHeaderBinding
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager

class FavoritesRecentListAdapter(
    val cartManager: ICartManager,
    val imageLoader: IImageLoader) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var  context : Context

    /**
     * Flat list of rows. Its order decides which header each product row sits under.
     */
    private val dataSet: MutableList<DisplayType> = mutableListOf()

    /**
     * Example: two orders with 2 and 1 items give Header, Section, Section, Header, Section, which
     * is 5 positions. This method does not notify the RecyclerView, so the caller must refresh it
     * after calling.
     */
    fun updateData(orders: List<RecentOrder>) {
        dataSet.clear()
        orders.forEachIndexed { _, recentOrder ->
            dataSet.add(DisplayType.Header(recentOrder.id, recentOrder))
            recentOrder.orderItems.forEachIndexed { _, orderItem ->
                dataSet.add(DisplayType.Section(product = orderItem.product))
            }
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {

        var viewHolder: RecyclerView.ViewHolder

        // Any view type other than VIEW_TYPE_HEADER gets a product row.
        if (viewType == VIEW_TYPE_HEADER) {
            val binding = RecentOrderItemHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
            viewHolder = HeaderViewHolder(binding)
        }
        else {
            val binding = ProductRowRecentBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                viewHolder = SectionViewHolder(binding)
            }

        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is DisplayType.Header) {
            VIEW_TYPE_HEADER
        } else if(item is DisplayType.Section) {
            VIEW_TYPE_SECTION
        } else super.getItemViewType(position)
    }

    private fun getItem(position: Int): DisplayType {
        return dataSet[position]
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder class always matches the row's type from getItemViewType, so the casts below
        // hold.
        if (holder is HeaderViewHolder)
        {
            holder.bind(getItem(position) as DisplayType.Header)
        }
        else if(holder is SectionViewHolder) {
                holder.bind(getItem(position) as DisplayType.Section)
            }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    inner class HeaderViewHolder(private val binding: RecentOrderItemHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(header: DisplayType.Header) {

            val order = header.order

            binding.orderNumber.text = "#${order.number}"
            // placedTime must match this pattern, which includes a zone offset, or parse throws.
            // The output is a day, an abbreviated month and a year in UK month names.
            val dt = DateTime.parse(order.placedTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
            val formatDate = dt.toString("dd MMM yyyy", Locale.UK)
            binding.placedDate.text = formatDate

            // The button is enabled only while the cart manager reports the order as not yet
            // added. The label and icon follow that state: no icon for "add all", and the done
            // icon for "added".
            binding.addAll.isEnabled = !cartManager.isOrderAdded(order)
            binding.addAll.text = if (binding.addAll.isEnabled)
                binding.root.resources.getString(R.string.add_all)
            else
                binding.root.resources.getString(R.string.added)

            if (binding.addAll.isEnabled) {
                binding.addAll.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0)
            } else {
                binding.addAll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_done,0,0,0)
            }

            // notifyDataSetChanged rebinds every row, so this header switches to "added" and the
            // product rows redraw against the new cart state.
            binding.addAll.setOnClickListener {
                cartManager.addRecentOrder(order)
                notifyDataSetChanged()
            }

        }

    }

    inner class SectionViewHolder(private val binding: ProductRowRecentBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(body: DisplayType.Section) {

            // The referrer string passes along with the product so the row can report where the
            // product was viewed.
            binding.root.setProduct(
                body.product,
                cartManager,
                ANALYTICS_REFERRER,
                imageLoader
            )
        }

    }

    companion object {
        private const val ANALYTICS_REFERRER = "My favourites - recent"
        // The different view types
        private const val VIEW_TYPE_HEADER = 0
        /**
         * These values are the viewType numbers returned by getItemViewType.
         */
        private const val VIEW_TYPE_SECTION = 1
    }
}
