/*
 * Shows search results in a RecyclerView as ProductRow views inflated from a layout the caller
 * supplies. Each row gets its product along with the cart manager, the image loader and the
 * current analyticsReferrer. Assigning or appending products refreshes the whole list, and an
 * optional callback fires near the end so more results can be fetched.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductRow

class SearchAdapter(val activity: Activity,
                    val resource: Int,
                    products: List<Product>,
                    val cartManager: ICartManager,
                    val imageLoader: IImageLoader,
                    private val onProductsExhausted: ((SearchAdapter) -> Unit)? = null) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {

    companion object {
        const val VISIBLE_PRODUCT = 10
    }

    class ViewHolder(val view : View) : RecyclerView.ViewHolder(view)
    /**
     * Read at each bind, so a change affects only rows bound afterwards.
     */
    var analyticsReferrer : String = "search"
    var products: List<Product> = products
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(resource, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view
        view as ProductRow
        view.setProduct(products[position], cartManager, analyticsReferrer, imageLoader)

        onProductsExhausted?.let {
            // Fires when position equals lastIndex minus 10: with 25 results it triggers at
            // position 14, and with ten or fewer results it never does.
            if (position == products.lastIndex - VISIBLE_PRODUCT) {
                onProductsExhausted(this)
            }

        }
    }


    fun addProducts(newProducts: List<Product>) {
        // += builds a new list and goes through the setter, which calls notifyDataSetChanged.
        products += newProducts
    }
}
