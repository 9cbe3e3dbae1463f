/*
 * Lists the home feed, where each HomeElement becomes a banner, a section title, a product card or
 * a feature tile. getItemViewType picks a view type from the element's class, onCreateViewHolder
 * inflates the matching layout by ordinal, and onBindViewHolder fills it in by checking the
 * element's class again. spanSizeLookup gives a product card one column and makes each other type
 * fill the row of BrowseActivity.PRODUCTS_PER_ROW columns. Items are replaced by new lists, never
 * changed in place.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.view.ProductCard

class HomeAdapter(
        private val activity: Activity,
        private var items: List<HomeElement>,
        private val cartManager: ICartManager,
        private val imageLoader: IImageLoader,
        private val goToFeatureTile: () -> Unit
) : BrowseAdapter<HomeAdapter.ViewHolder>() {

    enum class ViewType {
        GENERIC_BANNER, SECTION_TITLE, CARD, FEATURE_TILE;

        companion object {
            /**
             * Only ordinals produced by getItemViewType are valid here, because any other int
             * throws.
             */
            fun fromInt(x: Int) = ViewType.values()[x]
        }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    var analyticsReferrer = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (ViewType.fromInt(viewType)) {
            ViewType.GENERIC_BANNER -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_banner, parent, false))
            }
            ViewType.SECTION_TITLE -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.home_section_title, parent, false))
            }
            ViewType.CARD -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.product_card, parent, false))
            }
            ViewType.FEATURE_TILE -> {
                ViewHolder(LayoutInflater.from(activity).inflate(R.layout.feature_tile, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.view
        // Binding goes by the element's class, not by viewType; the two agree only because
        // getItemViewType is derived from the same element.
        val item = items[position]

        when (item) {
            is HomeElement.Banner -> {
                // Gives banners no click action.
                view.setOnClickListener(null)
                val bannerImage = view.findViewById<ImageView>(R.id.home_banner)

                imageLoader.loadImage(item.urlString, bannerImage)
                view.contentDescription = item.accessibilityLabel
            }
            is HomeElement.SectionTitle -> view.findViewById<TextView>(R.id.section_title).text = item.title
            is HomeElement.ProductInSection -> {
                (view as ProductCard).apply {
                    item.product.addedFrom = "Recommended"
                    // The referrer combines the section title with the product's place in it; for
                    // example, section "Offers" and position 3 give "Offers tile 3".
                    setProduct(item.product, cartManager, "${item.sectionTitle.title} tile ${item.position}", imageLoader, activity)
                }
            }
            is HomeElement.FeatureTile -> {
                (view as CardView).apply {
                    findViewById<TextView>(R.id.feature_tile_title).apply {
                        text = item.title
                        // The accessibility label is set on the whole card, not on the title text
                        // view.
                        view.contentDescription = item.title
                    }

                    findViewById<ImageView>(R.id.feature_tile_image).apply {
                        imageLoader.loadImage(item.imageUrl, this)
                    }

                    val sponsoredLabel = findViewById<TextView>(R.id.feature_tile_sponsored_label)
                    if (item.isSponsored) {
                        sponsoredLabel.visibility = View.VISIBLE
                    } else {
                        sponsoredLabel.visibility = View.GONE
                    }

                    // Every feature tile calls the same callback with no argument, so the
                    // destination does not depend on which tile was tapped.
                    view.setOnClickListener { goToFeatureTile() }
                }
            }
            is HomeElement.OutagePrompt -> Unit
        }
    }

    /**
     * Any element not matched here, such as ProductInSection or OutagePrompt, gets the CARD type.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is HomeElement.Banner -> ViewType.GENERIC_BANNER.ordinal
        is HomeElement.SectionTitle -> ViewType.SECTION_TITLE.ordinal
        is HomeElement.FeatureTile -> ViewType.FEATURE_TILE.ordinal
        else -> ViewType.CARD.ordinal
    }

    override fun getItemCount() = items.size

    fun addItems(newItems: List<HomeElement>) {
        // The += on a read-only List property builds a new list and reassigns items.
        items += newItems
        notifyDataSetChanged()
    }

    fun addItem(item: HomeElement) {
        // Unlike addItems, this does not notify the adapter, so the caller must call a notify
        // method before the RecyclerView reads the new count.
        items += item
    }

    override fun clearItems() {
        items = emptyList()
        notifyDataSetChanged()
    }

    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = when (ViewType.fromInt(getItemViewType(position))) {
            ViewType.CARD -> 1
            // Listing the full-width types one by one keeps the when exhaustive, so a new ViewType
            // will not compile until it gets a span.
            ViewType.SECTION_TITLE, ViewType.GENERIC_BANNER, ViewType.FEATURE_TILE -> BrowseActivity.PRODUCTS_PER_ROW
        }
    }
}
