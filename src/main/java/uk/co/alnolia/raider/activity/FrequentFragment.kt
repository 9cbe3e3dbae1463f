/*
 * Lists the products from the user's recent orders, most frequently ordered first. `cartManager`
 * and `imageLoader` must be assigned before the adapter is first touched. `onCreateView` gives the
 * adapter its context and attaches it, and `setData` rebuilds the ranking and refreshes the list.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager

class FrequentFragment : Fragment(), IFavouriteFragment {
    override lateinit var cartManager: ICartManager
    override lateinit var imageLoader: IImageLoader
    /**
     * Built on first access with whatever `cartManager` and `imageLoader` hold at that moment.
     */
    private val frequentProductsAdapter by lazy {
        FrequentAdapter(listOf(), cartManager, imageLoader)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.frequent_favourites, container, false)
        val frequentProductListView = view.findViewById<ListView>(R.id.frequent_list)
        frequentProductsAdapter.context = requireContext()
        frequentProductListView.adapter = frequentProductsAdapter
        return view
    }

    override fun setData(orders: List<RecentOrder>, categories: List<Category.Parent>) {
        val products = mutableListOf<Product>()
        orders.forEach {
            it.orderItems.forEach {
                products.add(it.product)
            }
        }
        // Counts order lines per product using `Product` equality, not item quantities. For items
        // A, B, A this gives A to 2 and B to 1, so the list is [A, B]. `groupBy` keeps first-seen
        // order and the sort is stable, so tied products stay in the order they first appeared.
        val productsCountedList = products.groupBy({it},{it}).map { Pair(it.key, it.value.size) }
        frequentProductsAdapter.products = productsCountedList.sortedByDescending { it.second }.map { it.first }
        frequentProductsAdapter.notifyDataSetChanged()
    }
}
