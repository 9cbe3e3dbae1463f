/*
 * Base activity for the app's top-level screens. In onPostCreate it styles the toolbar, opens the
 * order store and, unless the intent asks for a back button, builds the menu drawer and starts the
 * categories updater service. The drawer's categories arrive through a sticky EventBus event. In
 * BrowseActivity, each update of the drawer's categories triggers dynamic-link handling, which
 * routes to registration, search, feature tile or category screens. onResume relies on orderStore,
 * which is set in onPostCreate; onPostCreate runs before onResume in the activity lifecycle.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import com.github.salomonbrys.kodein.instance
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.MenuDrawer

abstract class RootActivity : RaiderActivity() {

    companion object {
        val MENU_HEADER = "MENU_HEADER"
    }

    /**
     * Stays null when the activity was opened with the back-button extra. Every later use goes
     * through ?., so those screens simply have no drawer.
     */
    var menuDrawer: MenuDrawer? = null
    private lateinit var orderStore: OrderStore
    var showBackButton: Boolean = false
        private set

    private val ordersClient: IOrdersClient by injector.instance()
    private val imageLoader: IImageLoader by injector.instance()
    /**
     * The last link string handled. It stops repeated callbacks from relaunching the same
     * destination, because the categories observer can fire more than once.
     */
    private var previousDeepLink: String? = null
    /**
     * Read only when the drawer is built in onPostCreate, so any change must be made before then
     * to take effect.
     */
    internal var isAnimating: Boolean = true

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        styleToolbar()
        orderStore = OrderStore(this)
        showBackButton = intent.getBooleanExtra(FeedbackActivity.EXTRA_SHOW_TOOLBAR_BACK_BUTTON, false)

        if (!showBackButton) {
            menuDrawer = MenuDrawer(this, analyticsTracker, imageLoader, orderStore, isAnimating)
            startService(Intent(this, CategoriesUpdater::class.java))
            // The observer runs on every emission of the categories LiveData, so launchDynamicLink
            // can run several times for one intent. previousDeepLink guards against this.
            if (this is BrowseActivity) {
                // Dynamic links are handled once the menu categories are available
                menuDrawer!!.categoriesLiveData.observe(this, Observer {
                    launchDynamicLink()
                })
            }
        }

    }

    private fun launchDynamicLink() {
        // Firebase is initialised before Firebase.dynamicLinks is used.
        FirebaseApp.initializeApp(this.applicationContext)
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link

                    if(this@RootActivity.previousDeepLink == deepLink.toString()) {
                        return@addOnSuccessListener
                    }

                    when {
                        // Needs the whole path to equal "featureTile" (case-sensitive). It is
                        // tested before the contains check at 104, so an exact match goes to
                        // registration instead of FeatureTileActivity.
                        deepLink?.path.equals("featureTile", false) -> {
                            val intent = Intent(applicationContext, RegistrationActivity::class.java)
                            intent.putExtra("PageInfo", "Dynamic Link")
                            startActivity(intent)
                        }
                        // Branch order decides the route: a path containing both "search" and
                        // "category" is treated as a search.
                        deepLink!!.path!!.contains("search") -> {
                            analyticsTracker.trackDeepLink("search")

                            // For a link like ".../search?sku=123", split("sku")[1] is "=123" and
                            // split("=")[1] is "123", giving "sku=123" and then
                            // "deeplink&sku=123". A link without "sku" followed by "=value" is
                            // ignored.
                            val deepLinkSku = "sku=" + (deepLink.toString().split("sku").getOrNull(1)?.split("=")?.getOrNull(1) ?: return@addOnSuccessListener)
                            val searchDeepLink = "deeplink&" + deepLinkSku
                            // The search screen opens 4000 ms later on the main looper. The link
                            // is also stored in static fields on BrowseActivity and
                            // SearchActivity, besides the intent extra.
                            Handler(Looper.getMainLooper()).postDelayed( {
                                BrowseActivity.deepLinkMessage = deepLink.toString()
                                SearchActivity.bTriggeredFromDeepLink = true
                                var intent = Intent(this, SearchActivity::class.java)
                                SearchActivity.deepLinkSkuvalue = searchDeepLink
                                intent.putExtra(BrowseActivity.EXTRA_DEEP_LINKING_SEARCH, searchDeepLink)
                                startActivity(intent)
                            }, 4000)
                        }
                        deepLink!!.path!!.contains("featureTile") -> {
                            analyticsTracker.trackDeepLink("feature_tile")

                            val intent = Intent(this@RootActivity, FeatureTileActivity::class.java)
                            intent.putExtra(FeatureTileActivity.ACTIONFROM, BrowseActivity::class.java.simpleName)
                            // Passes whatever mFeatureTile holds at this moment. Nothing from the
                            // link itself is put into the intent.
                            intent.putExtra(FeatureTileActivity.EXTRA_FEATURE_TILE, mFeatureTile)
                            startActivity(intent)
                        }
                        deepLink!!.path!!.contains("category") -> {
                            analyticsTracker.trackDeepLink("category")

                            // An id takes priority over a name. With no name parameter, the last
                            // path segment is used; for example ".../category/Shoes" gives
                            // "Shoes". If both are empty, nothing happens.
                            val categoryId = deepLink.getQueryParameter("id") ?: ""
                            val categoryName = deepLink.getQueryParameter("name") ?: deepLink.lastPathSegment ?: ""


                            if (categoryId.isNotEmpty())
                                menuDrawer?.goToCategoryId(categoryId)
                            else if (categoryName.isNotEmpty())
                                menuDrawer?.goToCategory(categoryName)
                        }
                    }
                }
                // Also reached when there is no link. Early returns above skip this line, so
                // previousDeepLink stays as it was.
                previousDeepLink = deepLink?.toString()
            }
            .addOnFailureListener(this) { e->
                Log.w("TAG", "getDynamicLink:onFailure", e)
                previousDeepLink = null
            }
    }


    override fun onResume() {
        super.onResume()
        updateInProgressOrder()
        menuDrawer?.refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow counts as back only on back-button screens. Otherwise the item is offered
        // to the drawer.
        if (showBackButton && item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }

        // If the drawer handles the item, it is refreshed and the event is consumed. If the drawer
        // returns false, or there is no drawer, the default handling runs.
        return menuDrawer?.toggle(item)?.let { handled ->
            if (handled) {
                menuDrawer?.refresh()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        } ?: super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (showBackButton) {
            super.onBackPressed()
        } else {
            // CLEAR_TOP brings an existing BrowseActivity forward instead of stacking a new one.
            // The extra marks home as selected.
            val homeIntent = Intent(this, BrowseActivity::class.java)
                    .apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        putExtra(BrowseActivity.EXTRA_HOME_SELECTED, true)
                    }
            startActivityWithSharedToolbar(homeIntent)
        }
    }

    // Puts the categories from the updater into the menu, featured ones first
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun renderMenuCategories(event: CategoriesUpdater.CategoriesUpdated) {
        // Each parent gets an "All" child, using the parent's productsURL, ahead of its own
        // subcategories. partition keeps the original order within each group, so [A, B(featured),
        // C] becomes [B, A, C].
        val (featuredCategories, otherCategories) = event.categories.map { parentCategory ->
            parentCategory.copy(subcategories = listOf(Category.Child("all", "All", parentCategory.productsURL)) + parentCategory.subcategories)
        }.partition { it.featured }
        menuDrawer?.categories = featuredCategories + otherCategories
    }

    private fun updateInProgressOrder() {
        val user = userStoreProvider.userStore.userAuthentication
        val storedOrder = orderStore.order

        // The server is asked only when a user is logged in and an order is stored.
        if (user != null && storedOrder != null) {
            thenOnUI(future { ordersClient.getOrdersInProgress() }, this) { ordersInProgressResult ->
                when (ordersInProgressResult) {
                    is Result.Valid -> ordersInProgressResult.value
                            .filter { order -> order.number == storedOrder.number }
                            .let {
                                // The stored order is dropped only on a valid response that lacks
                                // its number. Error results leave it unchanged.
                                if (it.isEmpty()) {
                                    orderStore.order = null
                                }
                            }
                    else -> {}
                }
            }
        }
    }

    fun startActivityWithSharedToolbar(intent: Intent) {
        // findViewById can return null for the system bar backgrounds. Those pairs are filtered
        // out, so only existing views take part in the transition.
        listOf(Pair(findViewById<View>(R.id.toolbar), "toolbar_transition"),
                Pair(findViewById<View>(android.R.id.statusBarBackground), "android:status:background"),
                Pair(findViewById<View>(android.R.id.navigationBarBackground), "android:navigation:background"))
                .filter { pair -> pair.first != null }
                .let { pairs -> startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, *pairs.toTypedArray()).toBundle()) }
        // Zero resources suppress the default window animation, so the shared-element transition
        // shows on its own.
        overridePendingTransition(0, 0)
    }
}
