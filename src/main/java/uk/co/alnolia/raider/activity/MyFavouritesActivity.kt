/*
 * Shows favourites built from the user's recent orders as tabs in a ViewPager. The adapter starts
 * empty and is only filled once a sticky CategoriesUpdated event arrives. Signed-in users then
 * have their recent orders fetched off the UI thread, and the adapter is fed both orders and
 * categories. An empty result swaps the pager for an empty layout, and an error shows a dialog
 * that leaves the screen. Cart events refresh the same adapter or show limit and age dialogs, all
 * on the main thread.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.viewpager.widget.ViewPager
import com.github.salomonbrys.kodein.instance
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode.MAIN
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.fragment.AgeRestrictedFragment
import uk.co.alnolia.raider.fragment.RunningTotalBar
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.util.Result.Error
import uk.co.alnolia.raider.util.Result.Valid
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class MyFavouritesActivity : RootActivity() {

    /**
     * Built in onCreate with empty lists, so it must exist before any subscriber below calls
     * update on it.
     */
    private lateinit var favouritesTabAdapter: FavouriteTabsAdapter
    private lateinit var tabViewPager: ViewPager
    private val ordersClient by injector.instance<IOrdersClient>()
    private val cartManager by injector.instance<ICartManager>()
    private val imageLoader by injector.instance<IImageLoader>()

    override var screenName = "My Favourites"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_favourites)

        // Both lists start empty, so the pager shows no favourites until onCategoriesUpdated
        // supplies orders and categories.
        favouritesTabAdapter = FavouriteTabsAdapter(
            this,
            supportFragmentManager,
            emptyList(),
            cartManager,
            imageLoader,
            emptyList(),
            analyticsTracker
        )

        tabViewPager = findViewById(R.id.content)
        tabViewPager.adapter = favouritesTabAdapter
        // The adapter is also the page change listener, so it is told about tab switches as well
        // as supplying the pages.
        tabViewPager.addOnPageChangeListener(favouritesTabAdapter)

        findViewById<View>(R.id.start_shopping).setOnClickListener {
            Intent(this, BrowseActivity::class.java).apply {
                // With CLEAR_TOP, an existing BrowseActivity in the back stack is reused and the
                // activities above it are closed, instead of stacking another copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(this)
            }
        }

        runningTotalBar.setOnClickActionToViewBasket(this)

        analyticsTracker.trackFavourites("Frequent view")
    }

    /**
     * Sticky, so the last posted CategoriesUpdated is still delivered even if it was posted before
     * this subscriber registered. Without a user authentication nothing is fetched, and the
     * adapter keeps its empty lists.
     */
    @Subscribe(threadMode = MAIN, sticky = true)
    fun onCategoriesUpdated(event: CategoriesUpdater.CategoriesUpdated) {
        if (userStoreProvider.userStore.userAuthentication != null) {
            // future runs getRecentOrders away from the UI thread, and thenOnUI hands the Result
            // back on the UI thread for this activity.
            future { ordersClient.getRecentOrders() }.thenOnUI(this) { result ->
                hideProgressSpinner()
                when (result) {
                    is Valid ->
                        if (result.value.isNotEmpty()) {
                            favouritesTabAdapter.update(result.value, event.categories)
                        } else {
                            // R.id.content is the same ViewPager, so an empty order list hides the
                            // tabs entirely and shows only the empty layout.
                            findViewById<View>(R.id.empty_layout).visibility = VISIBLE
                            findViewById<View>(R.id.content).visibility = GONE
                        }
                    is Error -> {
                        // Pressing OK calls onBackPressed, so a failed fetch takes the user off
                        // this screen.
                        createErrorDialog(result.error.message)
                            .setPositiveButton("OK") { _, _ -> onBackPressed() }
                            .show()
                    }
                }
            }
        }
    }

    /**
     * The no-argument update redraws with the data the adapter already holds, e.g. to reflect new
     * cart quantities.
     */
    @Subscribe(threadMode = MAIN, sticky = true)
    fun handleCartChange(@Suppress("UNUSED_PARAMETER") event: CartEvent.CartChanged) {
        favouritesTabAdapter.update()
    }

    @Subscribe(threadMode = MAIN)
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = MAIN)
    fun showAgeRestrictedDialog(event: CartEvent.AgeRestrictedNotification) {
        // The accept callback from the event is passed straight to the dialog fragment.
        AgeRestrictedFragment(event.onAccept).also { it.show(supportFragmentManager, it.tag) }
    }

    /**
     * Looked up on every access, not cached; the cast throws if the fragment is missing or is not
     * a RunningTotalBar.
     */
    private val runningTotalBar: RunningTotalBar
        get() = fragmentManager.findFragmentById(R.id.running_total_bar) as RunningTotalBar
}
