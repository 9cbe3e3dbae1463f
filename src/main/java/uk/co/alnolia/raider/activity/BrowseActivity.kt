/*
 * Shows either a home page or a single category's product grid in one RecyclerView, swapping its
 * adapter, layout manager, scroll listener and decoration whenever the mode changes. loadHomePage
 * and loadSubcategory each show the spinner first and install a fresh empty adapter. They then
 * fetch data through future and thenOnUI, fill the adapter on the UI thread and hide the spinner.
 * A category grid asks for further pages through onScrolledToEndOfProducts, which follows
 * nextPageURL until a response gives none, while products, filteredProducts and nextPageURL carry
 * state from the latest response to the add-all action and to paging. Alongside browsing it keeps
 * the user store current with postcode area data, a JSON map of postcodes to FCM tokens, and the
 * Nectar card number and toast flag, and EventBus subscribers turn cart, store and category events
 * into dialogs.
 */
package uk.co.alnolia.raider.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import java.net.URL
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONObject
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.HomeAdapter
import uk.co.alnolia.raider.adapter.ProductGridAdapter
import uk.co.alnolia.raider.client.IFirebaseTopicClient
import uk.co.alnolia.raider.client.IHomePageClient
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.client.IPostcodeClient
import uk.co.alnolia.raider.client.IProductClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.HomePage
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.extensions.replaceDecorator
import uk.co.alnolia.raider.fragment.AgeRestrictedFragment
import uk.co.alnolia.raider.fragment.RunningTotalBar
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.AvailabilityUpdater
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.util.AtMostOneTaskManager
import uk.co.alnolia.raider.util.CancelPreviousTaskManager
import uk.co.alnolia.raider.util.Debouncer
import uk.co.alnolia.raider.util.IFirebaseProvider
import uk.co.alnolia.raider.util.Result.Error
import uk.co.alnolia.raider.util.Result.Valid
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.util.tintDrawable
import uk.co.alnolia.raider.view.RaiderAlert

/**
 * Reused through onNewIntent: a new intent switches the existing instance between home page and
 * category grid, or reports a forced logout.
 */
class BrowseActivity : RootActivity() {

    /**
     * Clients and helpers come from the injector through property delegation.
     */
    private val productClient: IProductClient by injector.instance<IProductClient>()
    private val cartManager: ICartManager by injector.instance<ICartManager>()
    private val homePageClient: IHomePageClient by injector.instance<IHomePageClient>()
    private val debouncer: Debouncer by injector.instance<Debouncer>()
    private val imageLoader: IImageLoader by injector.instance<IImageLoader>()
    private val postcodeClient: IPostcodeClient by injector.instance<IPostcodeClient>()
    private val firebaseProvider: IFirebaseProvider by injector.instance<IFirebaseProvider>()
    private val firebaseTopicClient: IFirebaseTopicClient by injector.instance<IFirebaseTopicClient>()
    private val nectarClient: INectarCardClient by injector.instance<INectarCardClient>()
    /**
     * Passed to the home page request and to every product request, including next-page loads, so
     * all of them share this manager.
     */
    private val browseTaskManager = CancelPreviousTaskManager()
    /**
     * Passed only to next-page requests, in addition to browseTaskManager.
     */
    private val nextPageTaskManager = AtMostOneTaskManager()
    /**
     * These lazy views must not be read before setContentView in onCreate has run.
     */
    private val productGrid: RecyclerView by lazy { findViewById<RecyclerView>(R.id.content) }
    private val addAllHeaderView: LinearLayout by lazy { findViewById<LinearLayout>(R.id.addAllHeaderView) }
    private val addressPostcode: TextView by lazy { findViewById<TextView>(R.id.postcode) }
    private val nectarToast: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.nectarToast) }
    private val changeAddressLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.change_address_layout) }
    /**
     * Analytics screen name; onResume sets it to Browse Categories when the intent carries a
     * category, and Home is recorded when it stays null.
     */
    override var screenName: String? = null

    /**
     * Shows the add-all header once the grid scrolls down past its first item and hides it on
     * scrolling back up to the top; only the category grid registers it.
     */
    private val onScrollListener: RecyclerView.OnScrollListener =
            object : RecyclerView.OnScrollListener() {
                @Subscribe(threadMode = ThreadMode.MAIN)
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // The cast holds because both grids are given a GridLayoutManager, which is a
                    // subclass of LinearLayoutManager.
                    var layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
                    val first = layoutManager.findFirstVisibleItemPosition()

                    // Scrolling down with item 3 first visible shows the header; scrolling up, or
                    // a dy of zero, hides it only once item 0 is first visible; anything in
                    // between leaves it as it is.
                    if (dy > 0) {
                        if (first > 0)
                            addAllHeaderView.setVisibility(View.VISIBLE)
                    } else {
                        if (first == 0) {
                            addAllHeaderView.setVisibility(View.GONE)
                        }
                    }
                }
            }
    /**
     * Mirrors window focus so the delayed toast runnable can check, when it fires, that the window
     * is still focused.
     */
    private var currentActivityState = false
    /**
     * Next page of the current category; null when the last response had no further page, which
     * stops paging.
     */
    private var nextPageURL: URL? = null
    /**
     * All products loaded for the current view, including those without an image; the add-all
     * action adds this list. It is set only when a response arrives, so it must not be read before
     * the first load completes.
     */
    private lateinit var products: List<Product>
    /**
     * Products from the latest response or page that have an image URL; only these reach the
     * adapter.
     */
    private lateinit var filteredProducts: List<Product>
    /**
     * Whether the category add-all option is active; taken from the intent in onNewIntent and
     * passed to the next ProductGridAdapter.
     */
    private var addAllStatus: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browse)
        // Tapping the search field opens SearchActivity instead of editing text here.
        findViewById<TextView>(R.id.search_field).also { searchField ->
            searchField.setOnClickListener {
                startActivityWithSharedToolbar(Intent(this, SearchActivity::class.java))
            }
            // Index 2 of getCompoundDrawables is the right-hand drawable; it may be null, hence
            // the safe call.
            searchField
                    .getCompoundDrawables()[2]
                    ?.tintDrawable(ContextCompat.getColor(this, R.color.text))
        }
        findViewById<TextView>(R.id.change_address).also {
            it.setOnClickListener {
                analyticsTracker.trackChangeAddressButtonClicked()
                startActivity(Intent(this, ChangeAddressActivity::class.java))
            }
        }

        // The bar is looked up through the fragment manager on each access and told to open the
        // basket when tapped.
        runningTotalBar.setOnClickActionToViewBasket(this)

        // onCreate loads the home page even when the launching intent names a category; only
        // onNewIntent loads a category.
        loadHomePage()
    }

    override fun onStart() {
        super.onStart()

        // Redraws the grid from current adapter data each time the activity starts; the safe call
        // covers the moment when displayLoadingState has detached the adapter.
        findViewById<RecyclerView>(R.id.content)
                .adapter
                ?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The availability service is started again on every resume.
        startService(Intent(this, AvailabilityUpdater::class.java))

        if (intent != null && intent.hasExtra(EXTRA_SELECTED_CATEGORY)) {
            // Opened for a selected category
            screenName = "Browse Categories"
        }

        // Shows the stored postcode formatted by postcodeFormat, or clears the text when none is
        // stored.
        addressPostcode.setText(userStoreProvider.userStore.postcode?.let { postcodeFormat(it) })
        // User postcode
        userStoreProvider.userStore.postcode?.let { postcode ->
            saveUpdatedPostcodeWithFCMTopic(
                    postcode)
        }

        // Nectar toast click
        findViewById<View>(R.id.nectarToast).setOnClickListener {
            val clickAction = getString(R.string.nectar_toast_click_confirm)
            analyticsTracker.addToastClickAddNectarCard(clickAction)
            val intent = Intent(this, AddNectarCardActivity::class.java)
            intent.putExtra("status", true)
            // Opened for a result with the status extra set to true, using AddNectarCardActivity's
            // own request code.
            startActivityForResult(intent, AddNectarCardActivity.ADD_NECTAR_REQUEST_CODE)
        }

        recordScreenView(screenName ?: "Home")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        currentActivityState = hasFocus
        // nectarToastDisplay must be non-null here, as !! throws otherwise; the toast is shown
        // after 2000 ms only if focus has not been lost in between.
        if (hasFocus && userStoreProvider.userStore.nectarToastDisplay!!) {
            Handler(Looper.getMainLooper()).postDelayed(
                    {
                        // Check activity is in foreground before showing
                        if (currentActivityState) nectarToastShow()
                    },
                    2000) // Display toast delay time
        }
    }

    /**
     * Back always finishes the activity rather than returning from a category to the home page,
     * since both live in this one instance.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Loads the category grid and sets both the toolbar title view and the activity title; the
     * add-all lambda reads the activity title when tapped, so it sees this value although it is
     * set after loading starts.
     */
    fun refreshHome(selectedCategory: Category.Child) {
        // The subcategory is loaded with the user's authentication, as later pages are.
        loadSubcategory(selectedCategory, userStoreProvider.userStore.userAuthentication)
        // With a String argument this resolves to the private overload below, which swaps the logo
        // for the title view.
        this.setTitle(selectedCategory.title)
        title = selectedCategory.title
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val hasSelectedCategory = intent.hasExtra(EXTRA_SELECTED_CATEGORY)
        val hasHomeSelected = intent.hasExtra(EXTRA_HOME_SELECTED)
        val hasLoggedIn = intent.hasExtra(EXTRA_LOGGED_IN)
        val hasForcedLoggedOut = intent.hasExtra(EXTRA_FORCED_LOGGED_OUT)
        // The first matching branch wins: a category outranks home or login, which outrank a
        // forced logout; an intent with none of these extras changes nothing.
        when {
            hasSelectedCategory -> {
                val selectedCategory =
                        intent.getSerializableExtra(EXTRA_SELECTED_CATEGORY) as Category.Child
                // Read before refreshHome so the new ProductGridAdapter receives it; false when
                // the extra is absent.
                addAllStatus = intent.getBooleanExtra(EXTRA_ADD_ALL_ACTIVE, false)

                refreshHome(selectedCategory)
            }
            hasHomeSelected || hasLoggedIn -> {
                loadHomePage()
            }
            hasForcedLoggedOut -> {
                createErrorDialog("Sorry. You have been logged out.").show()
            }
        }
    }

    /**
     * Each cart event supplies its own dialog, built against this activity and shown on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBeyondBasketLimit(event: CartEvent.BeyondBasketLimit) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBeyondBasketLimitReached(event: CartEvent.BeyondBasketLimitReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) {
        event.dialog(this).show()
    }

    /**
     * Only an unavailable store produces a dialog; the work runs inside the job handed to
     * debouncer, and a missing message falls back to the default text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showStoreClosedDialog(event: StoreAvailability) {
        debouncer.run(StoreClosedDialogJob {
            if (!event.isAvailable) {
                analyticsTracker.trackStoreClosed()
                AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
                        .setTitle(event.title)
                        .setMessage(event.message
                                ?: "Please check store opening hours for availability.")
                        .setPositiveButton(getString(R.string.ok)) { dialogInterface: DialogInterface,
                                                                     i: Int ->
                            dialogInterface.dismiss()
                        }.show()
            }
        })
    }

    /**
     * Hides the spinner so the screen is not left loading when categories fail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoCategories(event: CategoriesUpdater.NoCategoriesException) {
        displayLoadingState(false)
        createErrorDialog(
                "We're sorry, something went wrong").show()
    }

    /**
     * The fragment receives the event's onAccept callback and is shown under its own tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAgeRestrictedDialog(event: CartEvent.AgeRestrictedNotification) {
        AgeRestrictedFragment(event.onAccept).also {
            it.show(supportFragmentManager, it.tag)
        }
    }

    /**
     * Builds an empty category adapter and installs it with a grid layout, the add-all header
     * listener and a decoration chosen by whether the category has a featured image;
     * loadSubcategory and loadNextProductPage add the items later.
     */
    private fun setupProductGridAdapter(
            subcategory: Category.Child
    ): ProductGridAdapter {
        val adapter =
                ProductGridAdapter(
                    this,
                    listOf(),
                    subcategory,
                    cartManager,
                    imageLoader,
                    {
                        // Adds every loaded product from all fetched pages, including those hidden
                        // for lacking an image, then redraws so the grid reflects the cart.
                        cartManager
                                .addProducts(products, "Category $title")

                        analyticsTracker.addAllProductsButtonClick("Category-$title")
                        findViewById<RecyclerView>(R.id.content).adapter?.notifyDataSetChanged()
                    },
                    addAllStatus,
                    ::onScrolledToEndOfProducts
                )
        // The change-address bar is hidden in category mode and shown again by setupHomeAdapter.
        changeAddressLayout.visibility = View.GONE
        adapter.analyticsReferrer = BROWSE_REFERRER

        // PRODUCTS_PER_ROW columns, with span sizes taken from the adapter's lookup.
        val layoutManager = GridLayoutManager(this, PRODUCTS_PER_ROW)
        layoutManager.setSpanSizeLookup(adapter.spanSizeLookup)

        findViewById<RecyclerView>(R.id.content).also { grid ->
            grid.layoutManager = layoutManager
            grid.adapter = adapter
            // Removing before adding keeps a single registration when this runs again for another
            // category.
            grid.removeOnScrollListener(onScrollListener)
            grid.addOnScrollListener(onScrollListener)

            grid.replaceDecorator(
                    when {
                        subcategory.featuredImageURL != null -> FeaturedCategoryDecorator()
                        else -> CategoryDecorator()
                    }
            )
        }

        return adapter
    }

    /**
     * Builds the empty home adapter and installs it; items are appended as the home page and its
     * products arrive.
     */
    private fun setupHomeAdapter(): HomeAdapter {
        // Reads mFeatureTile at tap time, so it opens the tile stored once the home page response
        // has arrived.
        val clickAction: () -> Unit =
                {
                    val intent = Intent(this, FeatureTileActivity::class.java)
                    intent.putExtra(FeatureTileActivity.ACTIONFROM, "BrowseActivity")
                    intent.putExtra(FeatureTileActivity.EXTRA_FEATURE_TILE, mFeatureTile)
                    startActivity(intent)
                }

        changeAddressLayout.visibility = View.VISIBLE
        return HomeAdapter(
                this,
                listOf(),
                cartManager,
                imageLoader,
                clickAction
        )
                .also { adapter ->
                    adapter.analyticsReferrer = HOME_REFERRER
                    val layoutManager = GridLayoutManager(this, PRODUCTS_PER_ROW)

                    layoutManager.setSpanSizeLookup(adapter.spanSizeLookup)

                    findViewById<RecyclerView>(R.id.content).also { grid ->
                        grid.layoutManager = layoutManager
                        grid.adapter = adapter
                        // The add-all header belongs to categories only.
                        grid.removeOnScrollListener(onScrollListener)
                        // Hidden here as well, since the listener that would hide it on scroll has
                        // just been removed.
                        addAllHeaderView.visibility = View.GONE

                        grid.replaceDecorator(HomeDecorator())
                    }
                }
    }

    /**
     * The toolbar shows either the logo or a text title; setTitle and setLogo each turn one on and
     * the other off.
     */
    private fun setTitle(title: String) {
        findViewById<View>(R.id.toolbar_logo).visibility = View.GONE
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = title
        toolbarTitle.visibility = View.VISIBLE
    }

    private fun setLogo() {
        findViewById<View>(R.id.toolbar_logo).visibility = View.VISIBLE
        findViewById<View>(R.id.toolbar_title).visibility = View.GONE
    }

    /**
     * Order matters: displayLoadingState(true) detaches the grid's adapter, so the new home
     * adapter must be installed after it.
     */
    private fun loadHomePage() {
        setLogo()
        displayLoadingState(true)

        val homeAdapter = setupHomeAdapter()

        // Inside apply, bare names refer to the user store, so the activity has to be named as
        // this@BrowseActivity.
        userStoreProvider.userStore.apply {
            // Authentication is read once here and used for the home page, its products and the
            // Nectar check.
            val authentication = userAuthentication

            // The spend-stretch alert is shown once per user store, with the flag set straight
            // after showing it.
            if (!userHasSeenSpendStretchDialogue) {
                RaiderAlert(
                        this@BrowseActivity,
                        resources.getString(R.string.spend_stretch_alert_title),
                        resources.getString(R.string.spend_stretch_alert_message),
                        ContextCompat.getDrawable(
                                applicationContext, R.drawable.icon_price_tag))
                        .show()

                userHasSeenSpendStretchDialogue = true
            }

            val postcode = this.postcode
            if (postcode != null) {
                addressPostcode.setText(postcodeFormat(postcode))
                // The area lookup runs alongside the home page request; a valid result with a
                // value stores click-and-collect support and the store id, and errors are ignored.
                thenOnUI(
                        future { postcodeClient.isInArea(postcode) }, this@BrowseActivity) {
                    if (it is Valid) {
                        it.value?.let {
                            userStoreProvider.userStore.userStoreSupportsClickAndCollect = it.clickAndCollect
                            userStoreProvider.userStore.userStoreId = it.id } }
                }
            }

            // Items are added in order: promo banner and feature tile when present, the products
            // section title, then the products once fetchProductsForHomePage returns.
            thenOnUI(future(listOf(browseTaskManager)) { homePageClient.getHomePage(authentication) },
                    this@BrowseActivity) {
                when (it) {
                    is Valid -> {
                        // The running total bar shows its closed message on the home page;
                        // loadSubcategory turns it off.
                        runningTotalBar.showsClosedMessage = true

                        it.value.promoBanner?.let(homeAdapter::addItem)
                        it.value.featureTile?.let(homeAdapter::addItem)
                        mFeatureTile = it.value.featureTile
                        HomeElement.SectionTitle(it.value.productsTitle).also { sectionTitle ->
                            homeAdapter.addItem(sectionTitle)
                            fetchProductsForHomePage(it.value, sectionTitle, authentication, homeAdapter)
                        }
                    it.value.outagePrompt?.also {
                        val userStore = userStoreProvider.userStore

                        // Shown unless the prompt is display-once and its id matches the last one
                        // shown; a display-once prompt with id 7 is skipped if lastOutageId is
                        // already 7. The id is stored after showing.
                        if (!it.displayOnce || it.id != userStore.lastOutageId) {
                            val title = it.title
                            val message = it.message

                            createErrorDialog(message, title)
                                    .show()
                            userStore.lastOutageId = it.id
                        }
                    }
                        // A survey in the response opens RatingActivity on top of this screen.
                        if (it.value.survey != null) {
                            startActivity(Intent(this@BrowseActivity, RatingActivity::class.java).putExtra(RatingActivity.EXTRA_SURVEY, it.value.survey))
                        }

                    }
                    is Error -> {
                        // On success the spinner is hidden later, by fetchProductsForHomePage.
                        displayLoadingState(false)

                        createErrorDialog(getString(R.string.something_went_wrong)).show()
                    }
                }
            }

            // Only for a logged-in user: a non-empty card list stores the first card's number and
            // turns the toast off; an empty or null list clears the stored number; an error leaves
            // both unchanged.
            if (authentication != null) thenOnUI(future { nectarClient.getNectarCard() }, this@BrowseActivity) {
                if (it is Valid) {
                    if (it.value != null && it.value.isNotEmpty()) {
                        userStoreProvider.userStore.nectarToastDisplay = false
                        userStoreProvider.userStore.nectarNumber = it.value[0].number
                    } else {
                        userStoreProvider.userStore.nectarNumber = ""
                    }
                }
            }
        }
    }

    /* Display toaster */
    fun nectarToastShow() {
        // Only shown to logged-in users
        if (userStoreProvider.userStore.userAuthentication == null) return
        // The same !! rule holds here. After 5000 ms the flag is cleared and the toast slides
        // away, so later focus changes do not show it again.
        if (userStoreProvider.userStore.nectarToastDisplay!!) {
            val nectarToasterAnimation =
                    AnimationUtils.loadAnimation(this@BrowseActivity, R.anim.bottom_up)
            nectarToast.startAnimation(nectarToasterAnimation)
            nectarToast.visibility = View.VISIBLE
            Handler(Looper.getMainLooper())
                    .postDelayed(
                            {
                                userStoreProvider.userStore.nectarToastDisplay = false
                                nectarToastDismiss()
                            },
                            5000) // Hide toast delay time
        }
    }

    /* Dismiss toaster */
    fun nectarToastDismiss() {
        // Visibility becomes GONE at once, alongside starting the slide-down animation.
        val nectarToasterAnimation =
                AnimationUtils.loadAnimation(this@BrowseActivity, R.anim.bottom_down)
        nectarToast.startAnimation(nectarToasterAnimation)
        nectarToast.visibility = View.GONE
    }

    // Checks whether an FCM token has already been stored for this postcode
    fun isPostCodeWithFcmTokenAvailable(postcode: String): Boolean {
        // Check if the fcmTokenPostcode contains the specified key
        val fcmTokenPostcodeString = userStoreProvider.userStore.fcmTokenPostcode

        // A null store value means no postcode has a token yet. Keys are compared with all
        // whitespace removed from the given postcode, matching how addFirebaseTopic stores them;
        // AB1 2CD matches the key AB12CD.
        if (fcmTokenPostcodeString != null) {
            val fcmTokenPostcodeJson = JSONObject(fcmTokenPostcodeString).toMap()
            for ((key, _) in fcmTokenPostcodeJson) {
                if (key == postcode.replace("\\s".toRegex(), "")) {
                    return true
                }
            }
        }
        return false
    }

    // Registers the FCM token for the postcode if none is stored for it yet
    fun saveUpdatedPostcodeWithFCMTopic(postcode: String) {
        // Skipped when a token is already stored for this postcode; otherwise the token is fetched
        // asynchronously, and a null token is only logged.
        if (!isPostCodeWithFcmTokenAvailable(postcode))
                firebaseProvider.getToken { token ->
                    if (token != null) {
                        println("FCM Token received.")
                        // Whitespace is stripped so the stored key matches the lookup in
                        // isPostCodeWithFcmTokenAvailable.
                        addFirebaseTopic(token, postcode.replace("\\s".toRegex(), ""))
                    } else {
                        println("FCM Token is not available.")
                    }
                }
    }

    // convert format <xxxx xxx>
    fun postcodeFormat(postcode: String): String {
        // formatting the user postcode
        val cleanString = postcode.replace("\\s".toRegex(), "")
        // With whitespace removed, a space goes before the last three characters: AB12CD becomes
        // AB1 2CD. Three characters get a leading space because the first slice is empty; two or
        // fewer return the input unchanged, whitespace included.
        if (cleanString.length > 2) {
            val formatString =
                    cleanString.slice(0..cleanString.length - 4) +
                            " " +
                            cleanString.slice(cleanString.length - 3..cleanString.length - 1)
            return formatString
        }
        return postcode
    }

    // JsonObject to Hashmap
    fun JSONObject.toMap(): Map<String, *> {
        // Converts each key: nested objects recurse, arrays become lists of their converted
        // elements by way of an index-keyed object, and JSONObject.NULL becomes null.
        return keys()
                .asSequence()
                .associateWith { key ->
                    when (val value = this[key]) {
                        is JSONArray -> JSONObject(
                                (0 until value.length()).associate { it.toString() to value.get(it) }
                        ).toMap().values.toList()
                        is JSONObject -> value.toMap()
                        JSONObject.NULL -> null
                        else -> value
                    }
                }
    }

    /**
     * Subscribes the token to the postcode topic, then records postcode to token in the stored
     * JSON; a failure is only logged and nothing is stored, so the next resume tries again.
     */
    fun addFirebaseTopic(fcmToken: String, postcode: String) {
        userStoreProvider.userStore.apply {
            val authentication = userAuthentication

            thenOnUI(future {
                firebaseTopicClient.addFirebaseTopic(fcmToken, postcode, authentication)
            }, this@BrowseActivity) {
                when (it) {
                    is Valid -> {
                        val postcodeFCMMap = HashMap<String, String>()
                        val fcmTokenPostcode = userStoreProvider.userStore.fcmTokenPostcode
                        val gson = Gson()
                        if (fcmTokenPostcode != null) {
                            val jsonObject = JSONObject(fcmTokenPostcode)
                            val map = jsonObject.toMap()
                            // The cast succeeds because toMap builds its map with associateWith,
                            // whose result is a LinkedHashMap.
                            val updatedHashMap = map as HashMap<String, String>
                            // An existing entry for the same postcode is overwritten with the new
                            // token.
                            updatedHashMap[postcode] = fcmToken
                            // Serialised with Gson so the stored string is a JSON object keyed by
                            // postcode.
                            val updatedJsonObject = JSONObject(gson.toJson(updatedHashMap))
                            userStoreProvider.userStore.fcmTokenPostcode =
                                    updatedJsonObject.toString()
                        } else {
                            postcodeFCMMap[postcode] = fcmToken
                            val jsonObject = JSONObject(gson.toJson(postcodeFCMMap))
                            userStoreProvider.userStore.fcmTokenPostcode = jsonObject.toString()
                        }
                    }
                    is Error -> {
                        Log.e("FirebaseTopic error->", it.error.message.toString())
                    }
                }
            }
        }
    }

    /**
     * Fetches the home page's recommended products, flags sponsored and offer rows, and appends
     * them under the section title; the spinner is hidden however the request ends.
     */
    private fun fetchProductsForHomePage(
            homePage: HomePage,
            sectionTitle: HomeElement.SectionTitle,
            userAuthentication: UserAuthentication?,
            adapter: HomeAdapter
    ) {
        thenOnUI(
                future(listOf(browseTaskManager)) {
                    productClient.getProducts(homePage.productsURL, userAuthentication)
                },
                this@BrowseActivity) {
            when (it) {
                is Valid -> {
                    products = it.value.items
                    filteredProducts = products.filter { product -> !product.imageURL.isNullOrEmpty() }
                    updateProducts(filteredProducts)
                    adapter.addItems(
                            filteredProducts.mapIndexed {
                                productNumber,
                                product -> HomeElement.ProductInSection(
                                product,
                                sectionTitle,
                                productNumber + 1
                        ) })
                    analyticsTracker.viewItemsList(filteredProducts, "Recommended")
                }
                is Error -> {
                    createErrorDialog(
                            getString(R.string.something_went_wrong)).show()
                }
            }
            displayLoadingState(false)
        }
    }

    /**
     * Works through rows of PRODUCTS_PER_ROW products: once a product in a row is sponsored, or
     * has rawPrice below rmsPrice, the flag is set on the row's first product and on each product
     * from that one onward. With two per row and products 0 to 4, the rows are 0-1, 2-3 and 4; if
     * product 1 is sponsored, products 0 and 1 get sponsoredRow. An empty list gives 0..-1 and
     * changes nothing.
     */
    private fun updateProducts(products: List<Product>) {
        val numProducts: Int = products.size - 1
        for (i in 0..numProducts step PRODUCTS_PER_ROW) {
            var isSponsored = false
            var hasDiscount = false
            // j is checked against the list size, so a short last row is handled; flags are set
            // directly on the Product objects.
            for (j in i until (i + PRODUCTS_PER_ROW)) {
                if (j < products.size) {
                    if (isSponsored || (products[j].isSponsored)) {
                        products[i].sponsoredRow = true
                        products[j].sponsoredRow = true
                        isSponsored = true
                    }
                    if (hasDiscount || (products[j].rawPrice < products[j].rmsPrice)) {
                        products[i].offerRow = true
                        products[j].offerRow = true
                        hasDiscount = true
                    }
                }
            }
        }
    }

    /**
     * Same order as loadHomePage: spinner first, then a fresh adapter, then the request.
     */
    private fun loadSubcategory(
            subcategory: Category.Child,
            userAuthentication: UserAuthentication?
    ) {
        displayLoadingState(true)

        val adapter = setupProductGridAdapter(subcategory)

        thenOnUI(
                future(listOf(browseTaskManager)) {
                    productClient.getProducts(subcategory.productsURL, userAuthentication)
                },
                this@BrowseActivity) {
            when (it) {
                is Valid -> {
                    // Category grids do not show the running total bar's closed message.
                    runningTotalBar.showsClosedMessage = false

                    products = it.value.items
                    filteredProducts = products.filter { product -> !product.imageURL.isNullOrEmpty() }

                    adapter.addItems(filteredProducts)

                    analyticsTracker.viewItemsList(filteredProducts, subcategory.title)

                    // Kept for onScrolledToEndOfProducts; null here means the category has a
                    // single page.
                    nextPageURL = it.value.nextPageURL
                }
                is Error -> {
                    createErrorDialog(
                            getString(R.string.something_went_wrong)).show()
                    displayLoadingState(false)
                }
            }
            displayLoadingState(false)
        }
    }

    /**
     * Called by the adapter when the end of the grid is reached; does nothing once nextPageURL is
     * null.
     */
    internal fun onScrolledToEndOfProducts(adapter: ProductGridAdapter) {
        nextPageURL?.also { loadNextProductPage(it, adapter) }
    }

    private fun loadNextProductPage(nextPageURL: URL, adapter: ProductGridAdapter) {
        thenOnUI(
                future(listOf(browseTaskManager, nextPageTaskManager)) {
                    // Authentication is read when the request runs, not when paging started.
                    val userAuthentication = userStoreProvider.userStore.userAuthentication
                    productClient.getProducts(nextPageURL, userAuthentication)
                },
                this@BrowseActivity) {
            if (it is Valid) {
                // Appends this page to products, so the add-all action covers every page loaded.
                products = products + it.value.items
                // Unlike products, filteredProducts holds only this page, and each of its items is
                // tagged as added from Recommended.
                filteredProducts = it.value.items.filter { product -> !product.imageURL.isNullOrEmpty() }
                filteredProducts.forEach { product -> product.addedFrom = "Recommended" }
                adapter.addItems(filteredProducts)
                analyticsTracker.viewItemsList(filteredProducts, "Recommended")

                // Qualified so the field is updated rather than the parameter of the same name.
                this@BrowseActivity.nextPageURL = it.value.nextPageURL
            }
        }
    }

    /**
     * Looked up on each access through the platform fragment manager and cast to RunningTotalBar.
     */
    private val runningTotalBar: RunningTotalBar
        get() =
                fragmentManager.findFragmentById(R.id.running_total_bar) as RunningTotalBar

    /**
     * Loading hides the grid and detaches its adapter, so callers install the new adapter
     * afterwards; ending the loading state only swaps visibility and keeps the adapter in place.
     */
    private fun displayLoadingState(display: Boolean) {
        if (display) {
            productGrid.adapter = null
            findViewById<View>(R.id.content).visibility = View.INVISIBLE
            findViewById<View>(R.id.spinner).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.content).visibility = View.VISIBLE
            findViewById<View>(R.id.spinner).visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * Each key is the class's simple name plus a suffix, such as
         * BrowseActivityEXTRA_SELECTED_CATEGORY.
         */
        val EXTRA_SELECTED_CATEGORY = BrowseActivity::class.java.simpleName + "EXTRA_SELECTED_CATEGORY"
        val EXTRA_HOME_SELECTED = BrowseActivity::class.java.simpleName + "EXTRA_HOME_SELECTED"
        val EXTRA_ADD_ALL_ACTIVE = BrowseActivity::class.java.simpleName + "EXTRA_ADD_ALL_ACTIVE"
        val EXTRA_FORCED_LOGGED_OUT = BrowseActivity::class.java.simpleName + "EXTRA_FORCED_LOGGED_OUT"
        val EXTRA_LOGGED_IN = BrowseActivity::class.java.simpleName + "EXTRA_LOGGED_IN"
        val EXTRA_DEEP_LINKING_SEARCH = BrowseActivity::class.java.simpleName + "EXTRA_DEEP_LINKING_SEARCH"
        /**
         * Held in the companion, so it is shared by every instance and outlives any one activity.
         */
        var deepLinkMessage: String = ""

        val BROWSE_REFERRER = "browse"
        val HOME_REFERRER = "homepage"

        /**
         * Column count for both grids and the row size used by updateProducts.
         */
        val PRODUCTS_PER_ROW = 2
    }
}
