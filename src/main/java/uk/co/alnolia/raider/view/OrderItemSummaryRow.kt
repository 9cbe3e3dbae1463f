/*
 * Card row that shows one order item: product title, image loaded through IImageLoader, quantity
 * text and price. setOrderItem looks up its child views by id on every call, so the card's layout
 * must already contain them.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.OrderItem
import uk.co.alnolia.raider.util.PriceFormatter

/**
 * The three constructors mirror CardView's so the row can be created in code or inflated from XML.
 */
class OrderItemSummaryRow : CardView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setOrderItem(orderItem: OrderItem, imageLoader: IImageLoader) {
        val productTitle = findViewById<TextView>(R.id.product_title)
        productTitle.text = orderItem.product.title

        val productImage = findViewById<ImageView>(R.id.product_image)
        val productImageUrl = orderItem.product.imageURL
        imageLoader.loadImage(productImageUrl, productImage)

        val productQuantity = findViewById<TextView>(R.id.product_quantity)
        productQuantity.text =
            context.getString(R.string.order_item_summary_quantity, orderItem.quantity)

        val productPrice = findViewById<TextView>(R.id.product_price)
        // For a quantity above 1, shows the line total and the unit price, for example rawPrice
        // 250 with quantity 3 passes 750 and 250 to the formatter. A quantity of 1 or less shows
        // the unit price alone.
        productPrice.text = if (orderItem.quantity > 1) {
            val itemsTotal = orderItem.product.rawPrice * orderItem.quantity
            context.getString(
                R.string.order_item_summary_price,
                PriceFormatter.formatPoundsOrPence(itemsTotal),
                PriceFormatter.formatPoundsOrPence(orderItem.product.rawPrice)
            )
        } else {
            PriceFormatter.formatPoundsOrPence(orderItem.product.rawPrice)
        }
    }

}
