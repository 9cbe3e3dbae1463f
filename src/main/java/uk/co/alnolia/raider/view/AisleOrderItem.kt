/*
 * Fills an already inflated aisle layout with its title and one ProductRow per distinct product,
 * and rebuilds the list on every setAisle call. Nothing here inflates aisle_title or
 * aisle_products_list, so both must already be children of this view. Each row gets the shared
 * cart manager, the image loader and a fixed referrer, plus margins, before it is appended.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Aisle
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.ViewHelper

class AisleOrderItem : LinearLayout {

    companion object {
        /**
         * Passed unchanged to every ProductRow's setProduct as its referrer argument.
         */
        private const val ANALYTICS_REFERRER = "My favourites - aisle"
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setAisle(aisle: Aisle, cartManager: ICartManager, imageLoader: IImageLoader) {
        findViewById<TextView>(R.id.aisle_title).text = aisle.title

        val productsList = findViewById<ViewGroup>(R.id.aisle_products_list)
        // Clearing first keeps a second setAisle call on the same view from stacking new rows
        // under the old ones.
        productsList.removeAllViews()

        // distinctBy keeps the first product for each id, so ids [1, 2, 1] yield two rows, for 1
        // and then 2.
        aisle.products.distinctBy { it.id }.forEach {
            // The root of product_row must be a ProductRow or this cast throws.
            val row = LayoutInflater.from(context).inflate(R.layout.product_row, productsList, false) as ProductRow

            row.setProduct(it, cartManager, ANALYTICS_REFERRER, imageLoader)

            val horizontalMarginInPixels = ViewHelper.dpToPixel(context, 16f)
            val topMarginInPixels = ViewHelper.dpToPixel(context, 8f)
            val bottomMarginInPixels = 0

            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            layoutParams.setMargins(
                horizontalMarginInPixels,
                topMarginInPixels,
                horizontalMarginInPixels,
                bottomMarginInPixels
            )

            row.layoutParams = layoutParams

            productsList.addView(row)
        }
    }
}
