/*
 * Reads the Product passed in the launch intent and fills the detail layout from it before any
 * user action. Price views, out-of-stock views and the details web view are each switched on or
 * off by a check on that product. The three @Subscribe methods run on the main thread and turn
 * cart events into dialogs that use this activity as their context.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.github.salomonbrys.kodein.instance
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.databinding.ProductDetailBinding
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.fragment.AgeRestrictedFragment
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.PriceFormatter

/**
 * Shows one product: image, name, price, description and its details page, with a quantity
 * control to change how many are in the basket.
 */
class ProductDetailActivity : SubActivity() {

    /**
     * Also passed to the quantity control in onCreate.
     */
    override var screenName = "Product Detail"

    private val imageLoader: IImageLoader by instance()
    private val cartManager: ICartManager by instance()
    private val serviceConfigProvider: IServiceConfigProvider by instance()

    /**
     * Set at the start of onCreate; any view access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProductDetailBinding

    companion object {
        const val EXTRA_PRODUCT = "product"

        /**
         * The Product goes in as a Serializable extra under EXTRA_PRODUCT, and onCreate reads it
         * back from the same key.
         */
        fun intent(context: Context, product: Product): Intent {
            return Intent(context, ProductDetailActivity::class.java).putExtra(EXTRA_PRODUCT, product)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated and set as content before any view below is touched.
        binding = ProductDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast throws if the activity is started without a product.
        val product = intent.getSerializableExtra(EXTRA_PRODUCT) as Product
        title = product.title
        styleToolbar()

        binding.productTitle.text = product.title
        binding.productDescription.text = product.description
        binding.sponsored.visibility = if (product.isSponsored) View.VISIBLE else View.GONE
        imageLoader.loadImage(product.imageURL, binding.productImage)

        // A price below the RMS price shows the RMS price struck through beside the offer price.
        binding.productPrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)
        // For example, rawPrice 150 and rmsPrice 200 show 200 struck through in productPrice and
        // 150 in offerPrice. When the prices are equal, or rawPrice is higher, only the plain
        // rawPrice line is shown.
        if (product.rawPrice < product.rmsPrice) {
            binding.productPrice.text = PriceFormatter.formatPoundsOrPence(product.rmsPrice)
            // The or keeps the flags already on the paint and adds the strike-through.
            binding.productPrice.paintFlags = binding.productPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.offerPrice.text = PriceFormatter.formatPoundsOrPence(product.rawPrice)
            binding.offerPrice.visibility = View.VISIBLE
            binding.offerTag.visibility = View.VISIBLE
        }

        // As in the product rows, an unavailable product shows the out-of-stock views instead of
        // the quantity control when the service config enables availability display.
        if (serviceConfigProvider.serviceConfig.displayProductAvailability && product.isUnavailable) {
            binding.outofstockProduct.visibility = View.VISIBLE
            binding.outofstockMessage.visibility = View.VISIBLE
            binding.outofstockMessage.text = getString(R.string.out_of_stock_msg)
            binding.quantityControl.visibility = View.GONE
        } else {
            // Both branches set the visibility of every availability view, so each view has a
            // known state whichever branch runs.
            binding.outofstockProduct.visibility = View.GONE
            binding.outofstockMessage.visibility = View.GONE
            binding.quantityControl.visibility = View.VISIBLE
            // The control gets the cart manager and screen name for the basket changes it makes
            // for this product.
            binding.quantityControl.setupControl(product, cartManager, screenName)
        }

        // A local copy lets the null check smart-cast before toString.
        val detailLink = product.detailLink
        if (detailLink != null) {
            binding.webView.loadUrl(detailLink.toString())
        } else {
            // With no link, both the label and the web view are hidden.
            binding.detailsLbl.visibility = View.GONE
            binding.webView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) {
        // event.dialog builds the dialog with this activity as its context.
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAgeRestrictedDialog(event: CartEvent.AgeRestrictedNotification) {
        // The event's onAccept goes to the fragment, which is shown through this activity's
        // fragment manager.
        AgeRestrictedFragment(event.onAccept).also {
            it.show(supportFragmentManager, it.tag)
        }
    }
}
