/*
 * Builds a list of aisles from recent orders. setData groups order items' products by category
 * name, orders the groups to follow the category list, and gives them to an adapter that
 * onCreateView attaches to the list view. cartManager and imageLoader must be assigned before
 * either method runs.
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
import uk.co.alnolia.raider.domain.Aisle
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager

class AisleFragment : Fragment(), IFavouriteFragment {

  override lateinit var cartManager: ICartManager
  override lateinit var imageLoader: IImageLoader

  /**
   * The adapter is created on first use, by onCreateView or setData, and reads both lateinit
   * fields then; if they are still unassigned, that access throws.
   */
  private val aisleProductsAdapter: AisleAdapter by lazy {
    AisleAdapter(emptyList(), cartManager, imageLoader)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view: View = inflater.inflate(R.layout.aisle_favourites, container, false)
    val listView = view.findViewById<ListView>(R.id.aisles)
    aisleProductsAdapter.context = requireContext()
    listView.adapter = aisleProductsAdapter
    return view
  }

  /**
   * Items with an empty category name are dropped. sortedBy is stable, so aisles with the same
   * index, such as two unknown categories (index -1), keep the order in which groupBy first met
   * them.
   */
  override fun setData(orders: List<RecentOrder>, categories: List<Category.Parent>) {
    // Group ordered products by category, ordered like the category list (unknown categories first)
    val list = orders
      .map { it.orderItems }
      .flatten()
      .filter { it.categoryName != "" }
      .groupBy({ it.categoryName }, { it.product })
      .map { (key, value) -> Aisle(key, value) }
      .sortedBy { aisle -> categories.indexOfFirst { category -> category.title == aisle.title } }
    aisleProductsAdapter.aisles = list
    aisleProductsAdapter.notifyDataSetChanged()
  }
}
