/*
 * Shows a feature tile as a grid: a header at position 0 with the tile image, a sponsored label
 * and an add-all button, followed by one product card per loaded product. Adapter positions are
 * shifted by one from items, and spanSizeLookup lets the header fill a whole row while each card
 * takes one column. addItems sets the row flags on the new products before appending them and
 * redrawing the whole list. showAddAllButton only rebinds the header.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.FeatureTileActivity
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductCard

class FeatureTileGridAdapter(
        private val activity: Activity,
        private var featureTile: HomeElement.FeatureTile,
        private val cartManager: ICartManager,
        private val imageLoader: IImageLoader,
        private val addAllToBasket: () -> Unit
) :
        BrowseAdapter<FeatureTileGridAdapter.ViewHolder>() {

    enum class ViewType {
        CARD, ADD_ALL_HEADER;
        companion object {
            /**
             * Maps a view-type int back by ordinal, so it only accepts values made from ordinal;
             * any other number throws an index exception.
             */
            fun fromInt(x: Int) = values()[x]
        }
    }

    var items = listOf<Product>()
    var analyticsReferrer = ""
    /**
     * Once set to true, the header's add-all button is shown on every later bind of position 0.
     */
    var addAllActive = false

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (ViewType.fromInt(viewType)) {
            ViewType.ADD_ALL_HEADER -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.shopping_list_header, parent, false))
            }
            ViewType.CARD -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.product_card, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view
        // Position 0 is always the header, so product positions are offset by one; for example,
        // position 3 binds items[2].
        if (position > 0) {
            val product = items[position - 1]
            // This tags the shared Product object itself, not a copy held by the adapter.
            product.addedFrom = "FeatureTile"
            (view as ProductCard).setProduct(product, cartManager, analyticsReferrer, imageLoader, activity)
        } else {
            view.findViewById<Button>(R.id.add_all_button).apply {
                setOnClickListener { addAllToBasket() }
                if (addAllActive) visibility = View.VISIBLE
            }

            val sponsoredLabel = view.findViewById<TextView>(R.id.feature_tile_sponsored_label)
            if (featureTile.isSponsored) {
                sponsoredLabel.visibility = View.VISIBLE
            } else {
                sponsoredLabel.visibility = View.GONE
            }

            view.findViewById<ImageView>(R.id.feature_tile_image).apply {
                contentDescription = featureTile.title
                imageLoader.loadImage(featureTile.imageUrl, this)
            }
        }
    }

    override fun getItemViewType(position: Int) = if (position == 0) ViewType.ADD_ALL_HEADER.ordinal else ViewType.CARD.ordinal

    override fun getItemCount(): Int {
        // The +1 is the header, so the count is 1 even with no products and the header still
        // shows.
        return items.size + 1
    }

    fun addItems(newItems: List<Product>) {
        updateProductData(newItems)
        // Builds a new list instead of mutating the old one, so any earlier reference to items
        // keeps the old contents.
        this.items = this.items + newItems
        notifyDataSetChanged()
    }

    /**
     * Intended for the GridLayoutManager, which needs PRODUCTS_PER_ROW columns so that the header
     * spans the full width.
     */
    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = when (ViewType.fromInt(getItemViewType(position))) {
            ViewType.CARD -> 1
            ViewType.ADD_ALL_HEADER -> FeatureTileActivity.PRODUCTS_PER_ROW
        }
    }

    // Marks the products of each row that contains a sponsored or discounted product
    private fun updateProductData(productList: List<Product>) {
        // Walks the batch one row at a time, counting rows from the first product of the list
        // passed in, not from the products already loaded.
        for (i in 0..productList.lastIndex step FeatureTileActivity.PRODUCTS_PER_ROW) {
            var hasSponsoredItem = false
            var hasCheaperItem = false
            // The i + j check stops the last, possibly short row from reading past the end of the
            // list.
            for (j in 0 until FeatureTileActivity.PRODUCTS_PER_ROW) {
                if ((i + j) < productList.size) {
                    // Once a product in the row matches, the flag is set on it, on the row's first
                    // product and on each later product in that row.
                    if (hasSponsoredItem || productList[i + j].isSponsored) {
                        productList[i].sponsoredRow = true
                        productList[i + j].sponsoredRow = true
                        hasSponsoredItem = true
                    }

                    // A product counts as cheaper when rawPrice is below rmsPrice.
                    if (hasCheaperItem || productList[i + j].rawPrice < productList[i + j].rmsPrice) {
                        productList[i].offerRow = true
                        productList[i + j].offerRow = true
                        hasCheaperItem = true
                    }
                }
            }
        }
    }

    override fun clearItems() {
        // The header stays visible, because getItemCount still returns 1.
        items = listOf()
        notifyDataSetChanged()
    }

    fun showAddAllButton() {
        addAllActive = true
        notifyItemChanged(0)
    }
}
