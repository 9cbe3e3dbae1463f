/*
 * Shows the products of one feature tile in a two-column grid and lets the shopper add them to the
 * cart. When launched from BrowseActivity the tile arrives serialized in the intent; otherwise the
 * launch is tracked as a deep link and the tile is taken from a fresh home-page fetch, and only
 * then is the products request made. Both paths end in loadFeatureTile, which builds the adapter
 * before requesting the products at the tile's products URL. Cart events from the event bus turn
 * into dialogs, and Back from a non-Browse launch returns through LaunchActivity.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.salomonbrys.kodein.instance

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.FeatureTileGridAdapter
import uk.co.alnolia.raider.client.IFeatureTileClient
import uk.co.alnolia.raider.client.IHomePageClient
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.fragment.AgeRestrictedFragment
import uk.co.alnolia.raider.fragment.RunningTotalBar
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class FeatureTileActivity : SubActivity() {

    override var screenName = "Feature tile"
    private val featureTileClient: IFeatureTileClient by instance()
    private val homePageClient: IHomePageClient by instance()
    private val imageLoader: IImageLoader by instance()
    private val cartManager: ICartManager by instance()

    lateinit var featureTile: HomeElement.FeatureTile
    private lateinit var filteredProducts: List<Product>
    private lateinit var products: List<Product>
    private val featureTileGrid by lazy { findViewById<RecyclerView>(R.id.content) }
    /**
     * Replaced in onCreate by the ACTIONFROM extra, which can be null; a null value differs from
     * BrowseActivity's simple name, so a missing extra takes the home-page fetch path.
     */
    var openedFrom: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.feature_tile_list)
        openedFrom = intent.getStringExtra(ACTIONFROM)
        // The branch decides how featureTile gets set: read from the intent right away, or
        // assigned later in the fetch callback.
        if (openedFrom != BrowseActivity::class.java.simpleName) {
            analyticsTracker.trackDeepLink("feature_tile")
            fetchFeatureTile()
        } else {
            featureTile = intent.getSerializableExtra(EXTRA_FEATURE_TILE) as HomeElement.FeatureTile
            loadFeatureTile()
        }
        runningTotalBar.setOnClickActionToViewBasket(this)
        featureTileGrid.addItemDecoration(FeatureTileProductDecorator())
    }

    override fun onResume() {
        super.onResume()
        // On the fetch path featureTile stays unset until the home page arrives, so an early
        // resume skips the title instead of failing on the lateinit read.
        if (::featureTile.isInitialized) {
            setTitle(featureTile.title)
        }
        // Rebinds every row on each resume; the safe call does nothing when no adapter has been
        // set yet.
        featureTileGrid.adapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Not opened from Browse (deep link): go back through the launch screen
        if (openedFrom != BrowseActivity::class.java.simpleName) {
            val intent = Intent(applicationContext, LaunchActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAgeRestrictedDialog(event: CartEvent.AgeRestrictedNotification) {
        AgeRestrictedFragment(event.onAccept).also {
            it.show(supportFragmentManager, it.tag)
        }
    }

    private fun fetchFeatureTile() {
        // The toolbar text stays hidden until setTitle fills it in and makes it visible.
        findViewById<TextView>(R.id.toolbar_text).visibility = View.INVISIBLE
        val userAuthentication = userStoreProvider.userStore.userAuthentication
        val future = future { homePageClient.getHomePage(userAuthentication) }
        thenOnUI(future, this) {
            when (it) {
                is Result.Valid -> {
                    featureTile =  it.value.featureTile as HomeElement.FeatureTile
                    setTitle(featureTile.title)
                    loadFeatureTile()
                }
                is Result.Error -> {
                    // OK leaves through LaunchActivity on this fetch path, because the screen was
                    // not opened from Browse.
                    createErrorDialog(getString(R.string.something_went_wrong)) { _, _ -> onBackPressed() }.show()
                }
            }
        }
    }

    private fun loadFeatureTile() {
        showProgressSpinner()
        // The adapter and layout manager are attached before the request, so the grid is
        // configured even when no products URL exists.
        val adapter = setupProductGridAdapter()
        // Without a products URL nothing is requested, the spinner is hidden and the grid stays
        // empty.
        val productsUrl = featureTile.productsUrl ?: return hideProgressSpinner()
        val future = future { featureTileClient.get(productsUrl) }
        thenOnUI(future, this) {
            when (it) {
                is Result.Valid -> {
                    products = it.value.products
                    // Only products with a non-null, non-empty image URL are shown and added by
                    // add-all; for example, 5 products with 2 lacking images leave 3 in the grid.
                    // products keeps the full list.
                    filteredProducts = products.filter { !it.imageURL.isNullOrEmpty() }
                    adapter.addItems(filteredProducts)
                    // The add-all button is requested only after filteredProducts has been
                    // assigned, which the add-all lambda reads.
                    if (it.value.addAllActive) { adapter.showAddAllButton() }
                }
                is Result.Error -> {
                    createErrorDialog(getString(R.string.something_went_wrong)).show()
                    hideProgressSpinner()
                }
            }
            // Runs after either branch, so the spinner is hidden on success and on error.
            hideProgressSpinner()
        }

    }

    private fun setupProductGridAdapter(): FeatureTileGridAdapter {
        // Reads filteredProducts when clicked, not when built, so it adds whatever the latest
        // response left in the grid, then rebinds the rows.
        val addAllFunction: () -> Unit = {
            cartManager.addProducts(this.filteredProducts, "Feature tile")
            analyticsTracker.addAllProductsButtonClick("feature_tile (${featureTile.title})")
            featureTileGrid.adapter?.notifyDataSetChanged()
        }
        val adapter = FeatureTileGridAdapter(this, featureTile, cartManager, imageLoader, addAllFunction)
        adapter.analyticsReferrer = FEATURE_TILE_REFERRER
        val layoutManager = GridLayoutManager(this, PRODUCTS_PER_ROW)
        // The adapter decides how many of the PRODUCTS_PER_ROW columns each item spans.
        layoutManager.spanSizeLookup = adapter.spanSizeLookup
        featureTileGrid.layoutManager = layoutManager
        featureTileGrid.adapter = adapter

        return adapter
    }

    private fun setTitle(title: String) {
        findViewById<View>(R.id.toolbar_logo).visibility = View.GONE
        with(findViewById<TextView>(R.id.toolbar_text)) {
            text = title
            visibility = View.VISIBLE
        }
    }

    /**
     * Looked up again on every access through the framework fragment manager; the cast assumes the
     * running_total_bar fragment is a RunningTotalBar.
     */
    private val runningTotalBar get() = fragmentManager.findFragmentById(R.id.running_total_bar) as RunningTotalBar

    companion object {
        val PRODUCTS_PER_ROW = 2
        const val EXTRA_FEATURE_TILE = "EXTRA_FEATURE_TILE"
        val FEATURE_TILE_REFERRER = "FeatureTile"
        /**
         * Intent key whose value is the launching activity's simple class name, compared in
         * onCreate and onBackPressed.
         */
        const val ACTIONFROM = "PageInfo"
    }
}
