/*
 * Adapts a list of aisles for a list view. Each row is an AisleOrderItem bound to its aisle, the
 * cart manager and the image loader. context must be set before the list asks for a view, or the
 * lateinit access throws.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Aisle
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.AisleOrderItem

class AisleAdapter(
        var aisles: List<Aisle>,
        val cartManager: ICartManager,
        val imageLoader: IImageLoader
) : BaseAdapter() {

  lateinit var context: Context

  override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
    // A recycled view is reused only if it is an AisleOrderItem. Otherwise a new one is inflated,
    // and the cast throws if the layout root is any other type.
    val view = when (recycledView) {
      is AisleOrderItem -> recycledView
      else -> LayoutInflater.from(context).inflate(R.layout.aisle_order_item, parent, false) as AisleOrderItem
    }
    view.setAisle(aisles[position], cartManager, imageLoader)
    return view
  }

  override fun getItem(position: Int): Any {
    return aisles[position]
  }

  override fun getItemId(position: Int): Long {
    // Every item reports id 0.
    return 0
  }

  override fun getCount(): Int {
    return aisles.size
  }

}
