/*
 * Product tile in a list. setProduct binds a Product into child views that the card's layout
 * already holds, and a tap opens ProductDetailActivity for the bound product. Binding decides the
 * sponsored label, whether a quantity control or an out-of-stock notice is shown, and how regular
 * and offer prices are drawn. It then hands the image to the supplied loader. The availability
 * rule comes from a service config resolved through Kodein from the activity's application.
 */
package uk.co.alnolia.raider.view

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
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

class ProductCard : CardView, View.OnClickListener {

    /**
     * Each card has its own injector, and serviceConfigProvider can only be read after inject has
     * run on it.
     */
    private val injector = KodeinInjector()
    private val serviceConfigProvider : IServiceConfigProvider by injector.instance()

    constructor(context: Context) : super(context) {
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnClickListener(this)
    }

    /**
     * Set by setProduct; onClick reads product, so a tap before the first bind throws.
     */
    private lateinit var product: Product
    private lateinit var activity: Activity

    fun setProduct(product: Product, cartManager: ICartManager, referrer: String, imageLoader: IImageLoader, activity: Activity) {
        this.product = product
        this.activity = activity

        val offerTag = findViewById<TextView>(R.id.offer_tag)
        val sponsored = findViewById<TextView>(R.id.sponsored)
        val productTitle = findViewById<TextView>(R.id.product_title)
        val productPrice = findViewById<TextView>(R.id.product_price)
        val offerPrice = findViewById<TextView>(R.id.offer_price)
        val outOfStockProduct = findViewById<View>(R.id.outofstock_product)
        val outOfStockMessage = findViewById<TextView>(R.id.outofstock_message)
        val control = findViewById<QuantityControl>(R.id.quantity_control)
        val productImage = findViewById<ImageView>(R.id.product_image)

        // In a sponsored row, INVISIBLE keeps the label's space on unsponsored cards; outside such
        // rows GONE removes the label.
        fun resolveSponsoredLabelVisibility(): Int {
            if (product.sponsoredRow) {
                return if (product.isSponsored) View.VISIBLE else View.INVISIBLE
            } else {
                return View.GONE
            }
        }

        sponsored.visibility = resolveSponsoredLabelVisibility()
        productTitle.text = product.title
        // Must run before the serviceConfigProvider read below, which resolves from this injector.
        injector.inject((activity.application as RaiderApplication).kodeinContext)

        // The out-of-stock notice appears only when availability display is switched on and the
        // product is unavailable. In every other case the quantity control is shown and set up.
        if(!serviceConfigProvider.serviceConfig.displayProductAvailability || !product.isUnavailable) {
            outOfStockProduct.visibility = View.GONE
            outOfStockMessage.visibility = View.GONE

            control.visibility = View.VISIBLE
            control.setupControl(product, cartManager, referrer)
        } else {
            outOfStockProduct.visibility = View.VISIBLE
            outOfStockMessage.visibility = View.VISIBLE
            outOfStockMessage.text = context.getString(R.string.out_of_stock_msg)
            control.visibility = View.GONE
        }

        // Defaults to the raw price; the discount branch below replaces it with the RMS price.
        productPrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)

        if (!product.offerRow) {
            offerTag.visibility = View.GONE
            offerPrice.visibility = View.GONE
            // Removes a strike-through left by an earlier bind, keeping the other paint flags.
            productPrice.paintFlags = productPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        } else {
            // Without a real discount the offer views are INVISIBLE, keeping the row's layout, and
            // the raw price stays plain. With rawPrice 150 and rmsPrice 200, the offer price shows
            // 150 and the struck-through price shows 200.
            if (product.rawPrice >= product.rmsPrice) {
                offerTag.visibility = View.INVISIBLE
                offerPrice.visibility = View.INVISIBLE
                productPrice.paintFlags = productPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                offerTag.visibility = View.VISIBLE
                offerPrice.visibility = View.VISIBLE
                offerPrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)
                productPrice.paintFlags = productPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                productPrice.text = PriceFormatter.formatPoundsOrPence(product.rmsPrice)
            }
        }

        val imageURL = product.imageURL
        imageLoader.loadImage(imageURL, productImage)
    }

    override fun onClick(v: View?) {
        val intent = ProductDetailActivity.intent(context, product)
        context.startActivity(intent)
    }
}
