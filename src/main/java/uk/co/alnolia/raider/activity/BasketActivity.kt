/*
 * Shows the basket held by the cart manager in a list, and lets the user empty it or go to
 * checkout. Checkout runs CartSynchronizer behind a progress dialog. A valid summary opens
 * ConfirmOrderActivity, and an error opens an error dialog. Event bus subscribers reload the list
 * on removals and show dialogs for limit and store-availability events. The adapter is lateinit
 * and is only built in onCreate, so reloadProducts must not run before it.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.github.salomonbrys.kodein.instance
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.ProductListAdapter
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.ServiceConfig
import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.fragment.RunningTotalBar
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.AvailabilityUpdater
import uk.co.alnolia.raider.usecase.CartSynchronizer
import uk.co.alnolia.raider.usecase.DisabledProducts
import uk.co.alnolia.raider.util.Debouncer
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.thenOnUI

class BasketActivity : SubActivity() {

    /**
     * Reads from the cart manager on every access, so each caller sees the current cart with no
     * local copy kept.
     */
    private val products: List<Product>
        get() = cartManager.products

    override var screenName = "Cart Detail"

    private val cartClient: ICartClient by instance()
    private val debouncer: Debouncer by instance()
    private val serviceConfigProvider: IServiceConfigProvider by instance()
    private val imageLoader: IImageLoader by instance()

    val eventBus: IRaiderEventBus by instance()
    val cartManager: ICartManager by instance()

    lateinit var serviceConfig: ServiceConfig
    private lateinit var adapter: ProductListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.basket)
        // Read once per creation; displayEmptyState later formats its message from this snapshot.
        serviceConfig = serviceConfigProvider.serviceConfig
        // Starts with no rows; onResume fills it through reloadProducts.
        adapter = ProductListAdapter(this, R.layout.product_row, emptyList(), cartManager, ANALYTICS_REFERRER, imageLoader)
        val listView = findViewById<ListView>(R.id.products_list)
        listView.adapter = adapter
        // The ListView shows this layout by itself whenever the adapter has no rows.
        listView.emptyView = findViewById<View>(R.id.empty_layout)

        val runningTotalBar = fragmentManager.findFragmentById(R.id.running_total_bar) as RunningTotalBar
        runningTotalBar.setOnClickActionAndButtonText(getString(R.string.checkout), true) { saveBasket() }

        // Shared by the start-shopping button and the empty-basket confirmation. CLEAR_TOP drops
        // any activities stacked above an existing BrowseActivity.
        val intent = Intent(this, BrowseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(BrowseActivity.EXTRA_HOME_SELECTED, "Home")

        findViewById<Button>(R.id.start_shopping).setOnClickListener { startActivity(intent) }
        findViewById<TextView>(R.id.basket_empty_button).setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
            builder.setTitle(getString(R.string.empty_basket_dialog_title))
            builder.setMessage(getString(R.string.empty_basket_dialog_text))
            // Back and outside taps do nothing, so the user must choose OK or Cancel.
            builder.setCancelable(false)
            builder.setPositiveButton(getString(R.string.empty_basket_dialog_ok)) { _, _ ->
                cartManager.empty()
                startActivity(intent)
            }
            builder.setNegativeButton("Cancel", null)
            builder.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so cart changes made on other screens appear when the user
        // returns.
        reloadProducts()
        startService(Intent(this, AvailabilityUpdater::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code that comes back with RESULT_OK retries the checkout save.
        if (resultCode == Activity.RESULT_OK) {
            saveBasket()
        }
    }

    @Subscribe
    fun handleProductRemoved(event: CartEvent.ProductRemoved) {
        reloadProducts()
        // Only a cart whose total quantity is zero switches to the empty view; partial removals
        // just refresh the list.
        if (cartManager.totalQuantity == 0) {
            displayEmptyState()
        }
    }

    @Subscribe
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) = event.dialog(this).show()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) = event.dialog(this).show()

    private fun displayEmptyState() {
        val messageTextView = findViewById<TextView>(R.id.basket_service_message)
        // Fills the order_soon text with the cart item limit and the promised delivery time.
        messageTextView.text = getString(R.string.order_soon, serviceConfig.itemsPerCartLimit, serviceConfig.promisedDeliveryTime)
        val emptyButton = findViewById<TextView>(R.id.basket_empty_button)
        emptyButton.visibility = View.INVISIBLE
        // showNext moves the switcher to its next child view.
        findViewById<ViewSwitcher>(R.id.basket_view_switcher).showNext()
    }

    private fun saveBasket() {
        // Authentication is read when the save starts, not when the activity is created.
        val userAuthentication = userStoreProvider.userStore.userAuthentication
        val progressDialog = createProgressDialog(getString(R.string.loading))
        progressDialog.show()
        // The dialog is dismissed first in the callback, so it closes on both success and error.
        CartSynchronizer(cartClient, cartManager, analyticsTracker)
                .synchronize(userAuthentication, "Basket")
                .thenOnUI(this@BasketActivity) { result ->
                    progressDialog.dismiss()
                    when (result) {
                        is Result.Valid -> {
                            analyticsTracker.beginCheckOut(result.value, cartManager.totalRawPrice)
                            onBasketSaved(result)
                        }
                        is Result.Error -> when {
                            // For a DisabledProducts error, the list is reloaded so the rows match
                            // the cart manager, and a fixed message is shown. Any other error
                            // shows its own message text.
                            result.error is DisabledProducts -> {
                                reloadProducts()
                                createErrorDialog(getString(R.string.disabled_products)).show()
                            }
                            else -> createErrorDialog(result.error.message).show()
                        }
                    }
                }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun renderStoreClosedDialog(event: StoreAvailability) {
        // The dialog work is handed to the debouncer wrapped in a StoreClosedDialogJob instead of
        // being shown directly.
        debouncer.run(StoreClosedDialogJob {
            // Available stores produce no dialog. A null message falls back to the opening-hours
            // text.
            if (!event.isAvailable) {
                AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
                        .setMessage(event.message ?: "Please check store opening hours for availability.")
                        .setPositiveButton(getString(R.string.ok)) { di, _ -> di.dismiss() }
                        .show()
            }
        })
    }

    internal fun onBasketSaved(result: Result.Valid<CartSummary>) {
        val cartSummary = result.value
        // Copies addedFrom from local products onto the server summary by matching sku. Every pair
        // is compared, so 3 items and 5 products mean 15 checks, and if several products share a
        // sku the last match wins.
        for (cartItem in cartSummary.items) {
            for (product in products) {
                if (product.sku == cartItem.product.sku) {
                    cartItem.product.addedFrom = product.addedFrom
                }
            }
        }
        val intent = Intent(this, ConfirmOrderActivity::class.java)
        intent.putExtra(ConfirmOrderActivity.EXTRA_CART_SUMMARY, cartSummary)
        startActivity(intent)
    }

    internal fun reloadProducts() {
        // Reads the cart once, so the adapter and the analytics call get the same list.
        val products = this.products
        adapter.products = products
        analyticsTracker.viewItemsCart(products, cartManager.totalRawPrice)
    }

    companion object {
        /**
         * Referrer label given to the product adapter.
         */
        const val ANALYTICS_REFERRER = "basket"
    }
}
