/*
 * Binds one Product into a card row: it fills in the title, the price or sale price, the image and
 * the favourite heart, and it puts the embedded QuantityControl into a disabled, out-of-stock or
 * active state. setProduct has to run before the row is clicked, because onClick reads the
 * lateinit product and would throw if it were unset. setProduct also performs the Kodein injection
 * that serviceConfigProvider depends on. Each bind sets every view it may have changed in either
 * branch, so a reused row does not keep state from an earlier product.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.activity.ProductDetailActivity
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.PriceFormatter

class ProductRow : CardView, View.OnClickListener {
    // Injector
    private val injector = KodeinInjector()
    /**
     * Resolves through the injector only after inject has run in setProduct, so it must not be
     * read before that call.
     */
    private val serviceConfigProvider: IServiceConfigProvider by injector.instance()

    // Product field variables
    private lateinit var product: Product

    /**
     * Every constructor registers the row as its own click listener, so a tap anywhere on the card
     * reaches onClick.
     */
    constructor(context: Context) : super(context) {    setOnClickListener(this) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { setOnClickListener(this) }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) { setOnClickListener(this) }

    // Binds data to views and sets clicklisteners
    fun setProduct(product: Product, cartManager: ICartManager, referrer: String, imageLoader: IImageLoader) {
        this.product = product

        // Throws a ClassCastException unless the application is a RaiderApplication, and it runs
        // again on every bind.
        injector.inject((context.applicationContext as RaiderApplication).kodeinContext)

        val serviceConfig = serviceConfigProvider.serviceConfig

        // findViewById the relevant views
        val productTitle = findViewById<TextView>(R.id.product_title)
        val productPrice = findViewById<TextView>(R.id.product_price)
        val saleTag = findViewById<TextView>(R.id.offer_tag)
        val salePrice = findViewById<TextView>(R.id.offer_price)
        val quantityControl = findViewById<QuantityControl>(R.id.quantity_control)
        val quantityControlAddButton = quantityControl.findViewById<Button>(R.id.add_button)
        val quantityControlSet = quantityControl.findViewById<LinearLayout>(R.id.quantity_control_set)
        val unavailableOverlay = findViewById<View>(R.id.unavailable_product)
        val outOfStockProduct = findViewById<View>(R.id.outofstock_product)
        val outOfStockMsg = findViewById<TextView>(R.id.outofstock_message)
        val productImage = findViewById<ImageView>(R.id.product_image)
        val favouriteIcon = findViewById<View>(R.id.heart)

        productTitle.text = product.title

        // Create referrer string for add to cart interactions
        val cartReferrer = if (product.previouslyBought) "$referrer favourite" else referrer

        // Sets the product attributes which vary for disabled products.
        if (product.disabled) {
            quantityControlAddButton.setTextColor(ContextCompat.getColor(context, R.color.text_disabled))
            quantityControlAddButton.isEnabled = false
            quantityControlAddButton.visibility = View.VISIBLE
            unavailableOverlay.visibility = View.VISIBLE
            quantityControlSet.visibility = View.INVISIBLE
        } else {
            // Rebinds the control's label and listeners to this product so that a reused row does
            // not act on the previous product's cart entry.
            quantityControl.setupControl(product, cartManager, cartReferrer)
            quantityControlAddButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            quantityControlAddButton.isEnabled = true
            unavailableOverlay.visibility = View.GONE
        }

        // The out-of-stock state is shown only when the service config enables availability
        // display, and it hides the whole quantity control whether or not the product is disabled.
        if (serviceConfig.displayProductAvailability && product.isUnavailable) {
            outOfStockProduct.visibility = View.VISIBLE
            outOfStockMsg.visibility = View.VISIBLE
            outOfStockMsg.text = context.getString(R.string.out_of_stock_msg)
            quantityControl.visibility = View.GONE
        } else {
            outOfStockProduct.visibility = View.GONE
            outOfStockMsg.visibility = View.GONE
            quantityControl.visibility = View.VISIBLE
            // A disabled product keeps the inactive control the block above left it with.
            if (!product.disabled) quantityControl.setupControl(product, cartManager, cartReferrer)
        }

        // Check that RMS price is different, if so strike through the price and have a sale tag. Otherwise just display price
        productPrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)
        // Equal prices count as not on sale, so 200 against 200 shows a plain price. With a
        // rawPrice of 150 and an rmsPrice of 200, the price view shows 200 struck through and the
        // sale view shows 150.
        if (product.rawPrice >= product.rmsPrice) {
            productPrice.setTextColor(ContextCompat.getColor(context, R.color.text))
            // Clears a strike-through left by an earlier bind of this view, keeping the other
            // paint flags.
            productPrice.paintFlags = productPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            salePrice.visibility = View.GONE
            saleTag.visibility = View.GONE
        } else {
            productPrice.text = PriceFormatter.formatPoundsOrPence(product.rmsPrice)
            productPrice.paintFlags = productPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            salePrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)
            salePrice.visibility = View.VISIBLE
            saleTag.visibility = View.VISIBLE
        }

        // The heart shows on any previously bought product; this is the same flag that adds
        // "favourite" to the referrer.
        favouriteIcon.visibility = if (product.previouslyBought) View.VISIBLE else View.GONE

        // Load image into the ImageView
        imageLoader.loadImage(product.imageURL, productImage)

        // Gives accessibility services the product title for the whole card.
        contentDescription = product.title
    }

    // The ProductRow on click listener -> Launches the Product Detail Activity
    override fun onClick(v: View) {
        val intent = ProductDetailActivity.intent(context, product)

        // Skip the product detail view if the product is disabled
        if (product.disabled) {
            return
        }

        context.startActivity(intent)
    }
}
