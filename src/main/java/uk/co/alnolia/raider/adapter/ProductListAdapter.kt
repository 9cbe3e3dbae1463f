/*
 * Backs a ListView-style list of product rows. Each row is inflated from the given resource
 * layout, and the ProductRow view fills itself. Replacing or extending products refreshes the
 * list, and an optional callback asks for more data as scrolling nears the end.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductRow

class ProductListAdapter(val activity: Activity,
                         val resource: Int,
                         products: List<Product>,
                         val cartManager: ICartManager,
                         private val analyticsReferrer: String,
                         val imageLoader: IImageLoader,
                         private val onProductsExhausted: ((ProductListAdapter) -> Unit)? = null) : BaseAdapter() {

    companion object {
        const val VISIBLE_PRODUCT = 10
    }

    var products: List<Product> = products
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = products.size

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup?): View {

        // Reuses the recycled row when one is given; the resource's root must be a ProductRow for
        // the cast below.
        val view = recycledView ?: LayoutInflater.from(activity).inflate(resource, parent, false)
        val row = view as ProductRow
        row.setProduct(products[position], cartManager, analyticsReferrer, imageLoader)

        onProductsExhausted?.let {
            // With 30 products lastIndex is 29, so the callback fires when row 19 is drawn and
            // again whenever it is redrawn; lists of ten or fewer never trigger it.
            if (position == products.lastIndex - VISIBLE_PRODUCT) {
                onProductsExhausted(this)
            }

        }

        return row
    }

    override fun getItem(position: Int): Any = products[position]

    override fun getItemId(position: Int): Long = 0L

    fun addProducts(newProducts: List<Product>) {
        products += newProducts
    }
}
