/*
 * Shows one in-progress order, read-only, from the Serializable InProgressOrder passed as
 * EXTRA_ORDER. Its totals go to a CartSummaryView and its items to a vertical RecyclerView.
 * onCreate must set the order before onResume uses its number for the title.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.OrderItemSummaryAdapter
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.ItemListSpacingDecorator
import uk.co.alnolia.raider.view.CartSummaryView

class OrderSummaryActivity : SubActivity() {

    companion object {
        const val EXTRA_ORDER = "order"
    }

    override var screenName = "Track Order - view items"
    private lateinit var order: InProgressOrder
    private val imageLoader by injector.instance<IImageLoader>()
    /**
     * Lazy lookups only work after setContentView has run in onCreate.
     */
    private val cartSummaryView by lazy { findViewById<CartSummaryView>(R.id.cart_summary) }
    private val itemList by lazy { findViewById<RecyclerView>(R.id.item_list) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_summary)

        // Throws if the extra is missing or is not an InProgressOrder, so callers must always
        // supply it.
        order = intent.getSerializableExtra(EXTRA_ORDER) as InProgressOrder
        cartSummaryView.setCartSummary(order.toCartSummary())
        displayOrderItems()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, so order is already initialised here.
        setTitle("Order ${order.number}")
    }

    private fun setTitle(title: String) {
        findViewById<TextView>(R.id.title).apply {
            text = title
            visibility = VISIBLE
        }
    }

    private fun displayOrderItems() {
        itemList.layoutManager = LinearLayoutManager(this).apply { orientation = RecyclerView.VERTICAL }
        itemList.adapter = OrderItemSummaryAdapter(this, imageLoader, order.orderItems)

        // Vertical padding around the item list
        val paddingPX = Dimensions.dpToPX(this, 16f).toInt()
        itemList.setPadding(0, paddingPX, 0, paddingPX)
        itemList.addItemDecoration(ItemListSpacingDecorator())
    }
}
