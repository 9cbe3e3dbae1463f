/*
 * Feeds a product grid for one child category: an optional featured banner row, then an add-all
 * row, then one card per product. getItemViewType encodes the row kind as a ViewType ordinal, and
 * onCreateViewHolder and the span lookup decode it; isFeatured shifts every product index by one.
 * New pages arrive through addItems, which tags sponsored and offer rows on the products before
 * appending them. Binding a card near the end of the list calls onProductsExhausted so the caller
 * can load more.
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
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.FeatureTileActivity
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductCard

class ProductGridAdapter(private val activity: Activity,
                         items: List<Product>,
                         private var category: Category.Child,
                         private val cartManager: ICartManager,
                         private val imageLoader: IImageLoader,
                         private val addAllToBasket: () -> Unit,
                         private val addAllStatus: Boolean,
                         private val onProductsExhausted: (ProductGridAdapter) -> Unit) : BrowseAdapter<ProductGridAdapter.ViewHolder>() {

    private var items = items
    enum class ViewType {
        HEADER, ADD, CARD;

        companion object {
            /**
             * Decodes by ordinal, so the enum order must match the ordinals that getItemViewType
             * returns; an out-of-range value throws.
             */
            fun fromInt(x: Int) = values()[x]
        }
    }
    var analyticsReferrer: String = ""
    class ViewHolder(val view : View) : RecyclerView.ViewHolder(view)

    /**
     * Fixed on first access: the banner row exists only if the category had a featured image URL
     * at that moment.
     */
    private val isFeatured: Boolean by lazy {
        category.featuredImageURL != null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (ViewType.fromInt(viewType)) {
            ViewType.HEADER -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.featured_category_header, parent, false)
                ViewHolder(view)
            }
            ViewType.ADD -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.add_all_header, parent, false)
                ViewHolder(view)
            }
            ViewType.CARD -> {
                val view = LayoutInflater.from(activity).inflate(R.layout.product_card, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val view = holder.view

        if (position == 0 && isFeatured) {
            val featureImage = view.findViewById<ImageView>(R.id.featured_category_image)
            featureImage.contentDescription = category.title

            val sponsoredLabel = view.findViewById<TextView>(R.id.feature_tile_sponsored_label)
            if (category.isSponsored)
                sponsoredLabel.visibility = View.VISIBLE
            else
                sponsoredLabel.visibility = View.GONE

            // The !! relies on isFeatured having found featuredImageURL non-null.
            imageLoader.loadImage(category.featuredImageURL!!, featureImage)
        } else if (position == 0 && !isFeatured||(position == 1 && isFeatured)) {
            val button = view.findViewById<Button>(R.id.addAllitems)
            if (addAllStatus) {
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    addAllToBasket()
                }
            } else {
                button.visibility = View.GONE
            }

        } else {
            // Skips the leading rows: with a banner, position 2 maps to items[0]; without one,
            // position 1 does.
            val product = items[if (isFeatured) position - 2 else position - 1]

            val card = view as ProductCard
            card.setProduct(product, cartManager, analyticsReferrer, imageLoader,activity)
            // Compares the adapter position with an index into items: for 20 products lastIndex is
            // 19, so the callback fires when position 13 binds, and again each time that row is
            // rebound.
            if (position == items.lastIndex - 6) {
                onProductsExhausted(this)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isFeatured) {
            when (position) {
                0 -> ViewType.HEADER.ordinal
                1 -> ViewType.ADD.ordinal
                else -> ViewType.CARD.ordinal
            }
        } else {
            when (position) {
                0 -> ViewType.ADD.ordinal
                else -> ViewType.CARD.ordinal
            }
        }
    }

    /**
     * One extra row for add-all and two with a banner, so an empty items list still shows those
     * rows.
     */
    override fun getItemCount(): Int = if (isFeatured) items.size + 2 else items.size + 1

    override fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<Product>) {
        // Tags are set on the product objects before they are appended, so the same objects in
        // items carry the flags.
        updateProductData(newItems)
        items += newItems
        notifyDataSetChanged()
    }
    private fun updateProductData(productList: List<Product>) {
        // Walks newItems in groups of PRODUCTS_PER_ROW, counted from the start of this batch.
        // Within a group, the flag turns on at the first sponsored product, or the first offer
        // product, where rawPrice is below rmsPrice. It then stays on for the rest of the group,
        // and the group's first product is marked too. For example, if a group starts at 4 and
        // index 5 is sponsored, index 4, index 5 and the rest of the group are marked. Any indices
        // between the group start and the first sponsored product stay unmarked.
        for (i in 0..productList.lastIndex step FeatureTileActivity.PRODUCTS_PER_ROW) {
            var isSponsoredProduct = false
            var isOnOfferProduct = false
            for (offset in 0 until FeatureTileActivity.PRODUCTS_PER_ROW) {
                val index = i + offset
                if (index < productList.size) {
                    if (isSponsoredProduct || productList[index].isSponsored) {
                        productList[i].sponsoredRow = true
                        productList[index].sponsoredRow = true
                        isSponsoredProduct = true
                    }
                    if (isOnOfferProduct || productList[index].rawPrice < productList[index].rmsPrice) {
                        productList[i].offerRow = true
                        productList[index].offerRow = true
                        isOnOfferProduct = true
                    }
                }
            }
        }
    }

    /**
     * Banner and add-all rows each span BrowseActivity.PRODUCTS_PER_ROW columns and each card
     * takes one, using the same row typing as getItemViewType.
     */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = getItemViewType(position)
            return when (ViewType.fromInt(viewType)) {
                ViewType.HEADER -> BrowseActivity.PRODUCTS_PER_ROW
                ViewType.ADD -> BrowseActivity.PRODUCTS_PER_ROW
                ViewType.CARD -> 1
            }
        }
    }
}
