/*
 * Binds a list of products to reused `ProductRow` views, handing each row the cart manager, the
 * image loader and a fixed analytics referrer. `context` must be assigned before the list first
 * asks for a view, and callers replace `products` and then call `notifyDataSetChanged`.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductRow

internal class FrequentAdapter(var products: List<Product>,
                               val cartManager: ICartManager,
                               val imageLoader: IImageLoader) : BaseAdapter() {
    /**
     * Needed by `getView` for inflation. Reading it before it is assigned throws.
     */
    lateinit var context: Context
    private val ANALYTICS_REFERRER = "My favourites - frequent"

    /**
     * A recycled view is reused only if it is already a `ProductRow`. Otherwise a new row is
     * inflated without attaching it, leaving the ListView to add it.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        val row = if (view is ProductRow) { view } else {
                LayoutInflater.from(context).inflate(R.layout.product_row, parent, false) as ProductRow
            }
        row.setProduct(products[position], cartManager, ANALYTICS_REFERRER, imageLoader)
        return row
    }

    override fun getItem(position: Int): Any {
        return products[position]
    }

    override fun getCount(): Int {
        return products.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
