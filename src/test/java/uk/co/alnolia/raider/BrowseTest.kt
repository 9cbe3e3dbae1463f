/*
 * Drives the browse screen end to end under Robolectric against the server and app that
 * ShopTestBase provides. It checks the home feed, the category drawer and paged category grids,
 * add-all, cart limits, age checks, menu navigation, deep links and store status messages. Most
 * tests start through browse, which seeds UserStore and waits for the home feed. Helpers then
 * click views, run the IntentServices the screens queued, and read the activities they started.
 * The controller field holds the activity from the latest browse call, so openCategory and the
 * tests can pause, resume or hand that same screen new intents.
 */
package uk.co.alnolia.raider

import android.app.Activity
import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.google.gson.Gson
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.AccountActivity
import uk.co.alnolia.raider.activity.AddNectarCardActivity
import uk.co.alnolia.raider.activity.BasketActivity
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.FeatureTileActivity
import uk.co.alnolia.raider.activity.FeedbackActivity
import uk.co.alnolia.raider.activity.MyFavouritesActivity
import uk.co.alnolia.raider.activity.RatingActivity
import uk.co.alnolia.raider.activity.RegistrationActivity
import uk.co.alnolia.raider.activity.SearchActivity
import uk.co.alnolia.raider.activity.SupportActivity
import uk.co.alnolia.raider.activity.TrackOrderActivity
import uk.co.alnolia.raider.adapter.ProductGridAdapter
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.AvailabilityUpdater
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.view.ProductCard

@RunWith(RobolectricTestRunner::class)
class BrowseTest : ShopTestBase() {
    /**
     * Assigned by every browse call, so a test that browses twice holds only its second screen
     * here. Reading it before any browse call throws, since it is lateinit.
     */
    private lateinit var controller: ActivityController<BrowseActivity>
    /**
     * A getter rather than a stored value, so each read resolves the cart manager from the app's
     * Kodein container again and always sees the cart the screens use.
     */
    private val cart: ICartManager get() = app.kodeinContext.instance()

    /** Browse as LaunchActivity opens it, with the postcode and store the postcode check stores. */
    private fun browse(postcode: String = "WC1V 6JJ", store: String = "42", link: String? = null): BrowseActivity {
        // Written before the activity is built, so the screen finds postcode and store already set
        // on its first create; the spend-stretch flag is set to true in the same step.
        UserStore(app).apply { this.postcode = postcode; userStoreId = store; userHasSeenSpendStretchDialogue = true }
        // A null link leaves the intent with no data Uri, which is how every test without a deep
        // link starts; setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(BrowseActivity::class.java, Intent(app, BrowseActivity::class.java).setData(link?.let(Uri::parse))).setup()
        // More than 3 items means the feed has loaded past its banner, feature tile and section
        // title into at least one product, so callers never see a half-built grid.
        return controller.get().also { b -> waitFor("the home feed") { (b.grid().adapter?.itemCount ?: 0) > 3 } }
    }

    private fun Activity.grid() = findViewById<RecyclerView>(R.id.content)
    /**
     * Null whenever the grid's adapter is not a ProductGridAdapter, as on the home feed. For a
     * category grid, tests compare it with one item more than the category's products, e.g. 1 + 4.
     */
    private fun Activity.categoryGrid() = (grid().adapter as? ProductGridAdapter)?.itemCount

    /**
     * Moves the main looper's clock forward by ms milliseconds and runs the tasks that come due,
     * for work the screens schedule with a delay.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the services the screens asked to start, as the system would. */
    private fun runServices() {
        // Drains every queued service start, including any queued while an earlier one runs, and
        // stops only when nextStartedService returns null.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            // The intent's component names the service class, which is loaded by name and cast
            // unchecked; handleIntent then runs its onHandleIntent on the test thread, not on a
            // worker.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildIntentService(Class.forName(intent.component!!.className) as Class<IntentService>, intent).create().handleIntent()
        }
        waitFor { true }
    }

    /** The product card showing [title], scrolled into view. */
    private fun Activity.card(title: String): ProductCard {
        val grid = grid()
        // Scrolls to each adapter position in turn, because a RecyclerView has child views only
        // for the rows it has laid out. After each scroll the current children are searched for a
        // ProductCard whose title matches exactly.
        for (position in 0 until grid.adapter!!.itemCount) {
            grid.scrollToPosition(position)
            waitFor { true }
            (0 until grid.childCount).map { grid.getChildAt(it) }.filterIsInstance<ProductCard>()
                .firstOrNull { it.findViewById<TextView>(R.id.product_title).text == title }?.let { return it }
        }
        // Reached only when no position produced a matching card; the test fails with the missing
        // title named.
        throw AssertionError("no card for $title")
    }

    private fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun acceptAge(activity: Activity) {
        // Waits for the age-restricted title to be visible before touching the newest dialog, then
        // ticks the checkbox first and presses accept second, in the order a person would.
        waitFor("the age check") { visibleTexts(activity).contains(app.getString(R.string.age_restricted_title)) }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<CheckBox>(R.id.age_restricted_checkbox).performClick()
        sheet.findViewById<Button>(R.id.age_restricted_accept).performClick()
        waitFor { true }
    }

    private fun started(from: Activity): Intent {
        var intent: Intent? = null
        // Consumes the next started intent from the shadow's queue, so a second call returns the
        // start after it, not the same one again.
        waitFor("a started activity") { intent = shadowOf(from).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun openCategory(home: BrowseActivity, group: Int, child: Int) {
        // Services run first so the fetched categories reach the drawer; the wait expects exactly
        // 5 groups.
        runServices()
        val menu = home.findViewById<ExpandableListView>(R.id.categories)
        waitFor("the menu categories") { menu.expandableListAdapter.groupCount == 5 }
        menu.performItemClick(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0)
        // The child is clicked only once the group reports itself expanded, so its flat list
        // position is worked out with the group open.
        waitFor("the group to expand") { menu.isGroupExpanded(group) }
        menu.performItemClick(menu, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0)
        val intent = started(home)
        // Picking a subcategory starts BrowseActivity again rather than changing the grid in
        // place. The test asserts that and then delivers the intent to the existing screen itself.
        assertEquals(BrowseActivity::class.java.name, intent.component!!.className)
        later(1000)
        // singleTop: the device pauses the screen, hands it the intent and resumes it
        controller.pause().newIntent(intent).resume()
    }

    private fun loggedIn() {
        // nanoTime gives each call a new address, so registration never meets an account left by
        // an earlier test.
        val email = "b${System.nanoTime()}@example.com"
        app.kodeinContext.instance<IRegistrationClient>().register(email, "password1", true)
        // The cast throws a ClassCastException when authenticate returns anything but
        // Result.Valid, ending the test at this line.
        UserStore(app).userAuthentication = (app.kodeinContext.instance<IAuthenticationClient>().authenticate(email, "password1") as Result.Valid).value
    }

    /** Clicks the drawer row [id] and returns the screen it opens, started. */
    private fun BrowseActivity.openFromMenu(id: Int): Activity {
        findViewById<View>(id).performClick()
        // 150 ms of looper time pass before the started screen is read, for delayed work the
        // drawer click schedules.
        later(150)
        return nextActivity(this)
    }

    @Test
    fun homeShowsBannerTileAndSectionProductsForTheStoredPostcode() {
        val home = browse()
        assertEquals("WC1V 6JJ", home.findViewById<TextView>(R.id.postcode).text.toString())
        assertTrue(visibleTexts(home).contains("Barbecue season"))
        // banner, feature tile, section title, then the section's first page of products
        assertEquals(3 + server.pageSize, home.grid().adapter!!.itemCount)
        // card() throws when no card carries this title, so this call is itself the check that the
        // product is on the home feed.
        home.card("Bananas x5")
    }

    @Test
    fun menuDrawerListsCategoriesAndASubcategoryShowsItsProducts() {
        val home = browse()
        // Group 0, child 1 is the Fruit subcategory; the group's subcategory titles are checked
        // below as All, Fruit, Vegetables.
        openCategory(home, 0, 1)
        val menu = home.findViewById<ExpandableListView>(R.id.categories)
        val featured = menu.expandableListAdapter.getGroup(0) as Category.Parent
        assertEquals("Fruit & Veg", featured.title)
        assertEquals(listOf("All", "Fruit", "Vegetables"), featured.subcategories.map { it.title })
        // Unlike the 1 + n of the other category grids, this one is expected to hold 2 items
        // besides its 6 products.
        waitFor("the fruit grid") { home.categoryGrid() == 2 + 6 }
        assertTrue(visibleTexts(home).containsAll(listOf("Fruit", "Bananas x5")))
        assertEquals("Fruit", home.findViewById<TextView>(R.id.toolbar_title).text)
        assertEquals(View.GONE, home.findViewById<View>(R.id.change_address_layout).visibility)
    }

    @Test
    fun addAllAddsTheCategorysProductsAfterTheAgeCheck() {
        val home = browse()
        openCategory(home, 4, 0)
        // Group 4, child 0 holds 4 products, plus one more grid item.
        waitFor("the health grid") { home.categoryGrid() == 1 + 4 }
        home.grid().findViewById<Button>(R.id.addAllitems).performClick()
        // Add-all here raises the age check, so it must be accepted before anything reaches the
        // cart. The 4 products then total £9.65 in the running-total bar.
        acceptAge(home)
        later(1000)
        assertEquals(4, cart.totalQuantity)
        assertTrue(visibleTexts(home).containsAll(listOf("4 items", "£9.65")))
    }

    @Test
    fun addAllBeyondTheCartLimitSaysTheBasketIsFull() {
        val home = browse()
        val card = home.card("Bananas x5")
        card.click(R.id.add_button)
        // Add plus 17 increments puts 18 packs in the cart. Adding the category's 4 would make 22,
        // past the 20 that cartLimitStopsTheTwentyFirstItem reaches. The full-basket dialog shows
        // instead, and the quantity stays at 18.
        repeat(17) { card.click(R.id.quantity_control_increment) }
        openCategory(home, 4, 0)
        waitFor("the health grid") { home.categoryGrid() == 1 + 4 }
        home.grid().findViewById<Button>(R.id.addAllitems).performClick()
        acceptAge(home)
        waitFor("the basket full dialog") { visibleTexts(home).contains(app.getString(R.string.basket_limit_reached_message)) }
        assertEquals(18, cart.totalQuantity)
    }

    @Test
    fun aCategoryGridLoadsItsNextPageUntilTheServerGivesNoMore() {
        // A page of 8 makes the 9 products of Fruit & Veg All span two pages.
        server.pageSize = 8
        try {
            val home = browse()
            openCategory(home, 0, 0)
            // Fruit & Veg "All" has 9 products: binding the first card (7th from the page's end) asks for the second page
            waitFor("the second page") { home.categoryGrid() == 1 + 9 }
            // Finding the last product scrolls the grid through every card, binding the cards near
            // the end of the list.
            home.card("Corn on the Cob x2")
            settle(500)
            // Binding the new 7th-from-end card finds no next page, so nothing more is loaded
            assertEquals(1 + 9, home.categoryGrid())
        } finally {
            // Put back to 10 in finally even when an assertion fails, so the smaller page does not
            // outlast this test.
            server.pageSize = 10
        }
    }

    @Test
    fun addAllAfterASecondPageAddsTheProductsOfEveryPage() {
        server.pageSize = 8
        try {
            val home = browse()
            runServices()
            val menu = home.findViewById<ExpandableListView>(R.id.categories)
            waitFor("the menu categories") { menu.expandableListAdapter.groupCount == 5 }
            // Fruit & Veg "All" (9 products), as the menu opens a category with add-all
            val all = (menu.expandableListAdapter.getGroup(0) as Category.Parent).subcategories[0]
            // Delivered straight to the resumed activity through newIntent, without the pause and
            // resume that openCategory performs.
            controller.newIntent(Intent(app, BrowseActivity::class.java)
                .putExtra(BrowseActivity.EXTRA_SELECTED_CATEGORY, all).putExtra(BrowseActivity.EXTRA_ADD_ALL_ACTIVE, true))
            waitFor("the second page") { home.categoryGrid() == 1 + 9 }
            home.grid().findViewById<Button>(R.id.addAllitems).performClick()
            later(1000)
            // 9 rather than 8 shows that add-all took the products of both pages, not only the
            // first.
            assertEquals(9, cart.totalQuantity)
        } finally {
            server.pageSize = 10
        }
    }

    @Test
    fun theAddAllHeaderStaysOffTheHomePage() {
        val home = browse()
        openCategory(home, 4, 0)
        waitFor("the health grid") { home.categoryGrid() == 1 + 4 }
        controller.newIntent(Intent(app, BrowseActivity::class.java).putExtra(BrowseActivity.EXTRA_HOME_SELECTED, true))
        // categoryGrid turns null once the home adapter replaces the category one, and more than 3
        // items means the feed's products have loaded.
        waitFor("the home feed") { home.categoryGrid() == null && (home.grid().adapter?.itemCount ?: 0) > 3 }
        // Scrolls 2000 px down the feed, so the rows further down are laid out too before the
        // header's visibility is read.
        home.grid().scrollBy(0, 2000)
        waitFor { true }
        assertEquals(View.GONE, home.findViewById<View>(R.id.addAllHeaderView).visibility)
    }

    @Test
    fun aCustomersFinishedOrderOpensItsSurvey() {
        val order = order()
        // Three advances move the order to the state the test name calls finished. Browse then
        // opens the rating screen for it with no tap, carrying a Survey whose id is the order's
        // id.
        repeat(3) { server.advanceOrder(order.number) }
        val intent = started(browse())
        assertEquals(RatingActivity::class.java.name, intent.component!!.className)
        assertEquals(order.id, (intent.getSerializableExtra(RatingActivity.EXTRA_SURVEY) as Survey).id)
    }

    @Test
    fun menuRowsOpenTheirScreensForAGuestWithAStoredOrder() {
        // A stored order with only its number; the track-order screen receives that number as its
        // order_number extra.
        OrderStore(app).order = Gson().fromJson("{\"number\":\"RD100001\"}", InProgressOrder::class.java)
        val home = browse()
        // A guest sees neither favourites nor account; menuShowsFavouritesAndAccountToACustomer
        // checks the reverse for a logged-in customer.
        assertEquals(View.GONE, home.findViewById<View>(R.id.my_favourites_option).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.account).visibility)
        home.findViewById<View>(R.id.menu_login_row).performClick()
        assertEquals(RegistrationActivity::class.java, nextActivity(home).javaClass)
        val track = home.openFromMenu(R.id.track_order_option)
        assertEquals(TrackOrderActivity::class.java, track.javaClass)
        assertEquals("RD100001", track.intent.getStringExtra("order_number"))
        assertEquals(FeedbackActivity::class.java, home.openFromMenu(R.id.feedback_option).javaClass)
        assertEquals(SupportActivity::class.java, home.openFromMenu(R.id.support).javaClass)
        home.findViewById<View>(R.id.home_option).performClick()
        // Home is not opened as a new screen type: the click starts BrowseActivity again with
        // EXTRA_HOME_SELECTED.
        assertTrue(started(home).hasExtra(BrowseActivity.EXTRA_HOME_SELECTED))
    }

    @Test
    fun menuShowsFavouritesAndAccountToACustomer() {
        loggedIn()
        val home = browse()
        assertEquals(View.GONE, home.findViewById<View>(R.id.menu_login_row).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.track_order_option).visibility)
        assertEquals(MyFavouritesActivity::class.java, home.openFromMenu(R.id.my_favourites_option).javaClass)
        assertEquals(AccountActivity::class.java, home.openFromMenu(R.id.account).javaClass)
    }

    @Test
    fun nectarToastAsksACustomerToAddTheirCard() {
        loggedIn()
        UserStore(app).nectarToastDisplay = true
        val home = browse()
        // The toast is checked only after the window gains focus and 2 s of looper time pass;
        // tapping it starts AddNectarCardActivity with status true.
        controller.windowFocusChanged(true)
        later(2000)
        val toast = home.findViewById<View>(R.id.nectarToast)
        assertEquals(View.VISIBLE, toast.visibility)
        toast.performClick()
        val intent = started(home)
        assertEquals(AddNectarCardActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("status", false))
    }

    @Test
    fun quantityControlAddsAndRemovesAndTheRunningTotalOpensTheBasket() {
        val home = browse()
        val card = home.card("Bananas x5")
        card.click(R.id.add_button)
        card.click(R.id.quantity_control_increment)
        waitFor { true }
        assertEquals("2", card.findViewById<TextView>(R.id.quantity_label).text)
        // One pack of bananas costs £1.25, so two read as 2 items and £2.50. After the decrement
        // the bar reads 1 item, singular, and £1.25.
        assertTrue(visibleTexts(home).containsAll(listOf("2 items", "£2.50")))
        card.click(R.id.quantity_control_decrement)
        waitFor { true }
        assertTrue(visibleTexts(home).containsAll(listOf("1 item", "£1.25")))
        home.findViewById<Button>(R.id.running_total_bar_action).performClick()
        assertEquals(BasketActivity::class.java, nextActivity(home).javaClass)
    }

    @Test
    fun runningTotalIsRedUntilTheMinimumSpend() {
        val home = browse()
        val card = home.card("Cola 6 x 330ml")
        card.click(R.id.add_button)
        // Three colas at £4.50 make £13.50, shown in red. The fourth, £18.00, switches the price
        // to the normal text colour.
        repeat(2) { card.click(R.id.quantity_control_increment) }
        waitFor { true }
        val price = home.findViewById<TextView>(R.id.running_total_bar_price)
        assertEquals("£13.50", price.text)
        assertEquals(app.getColor(R.color.red), price.currentTextColor)
        card.click(R.id.quantity_control_increment)
        waitFor { true }
        assertEquals(app.getColor(R.color.text), price.currentTextColor)
    }

    @Test
    fun spendStretchSaysWhenTheThresholdIsReached() {
        val home = browse()
        val card = home.card("Cola 6 x 330ml")
        card.click(R.id.add_button)
        waitFor { true }
        val message = home.findViewById<TextView>(R.id.message)
        assertEquals("Spend £40 to unlock a reward", message.text)
        // Eight more make nine colas, £40.50, which passes the £40 the message names.
        repeat(8) { card.click(R.id.quantity_control_increment) }
        waitFor { true }
        assertEquals(app.getString(R.string.spend_stretch_threshold_reached), message.text)
        assertTrue(message.isShown)
    }

    @Test
    fun featureTileShowsItsProductsAndAddsThemAll() {
        val home = browse()
        // Walks up from the tile's title through its parents and clicks the first enclosing
        // CardView.
        generateSequence(home.findViewById<View>(R.id.feature_tile_title)) { it.parent as? View }.first { it is CardView }.performClick()
        val tile = nextActivity(home) as FeatureTileActivity
        // The tile's 5 products plus one more item; add-all then puts all 5 in the cart once the
        // age check is accepted.
        waitFor("the tile's products") { tile.grid().adapter?.itemCount == 1 + 5 }
        assertTrue(visibleTexts(tile).contains("Barbecue season"))
        tile.findViewById<Button>(R.id.add_all_button).performClick()
        acceptAge(tile)
        assertEquals(5, cart.totalQuantity)
    }

    @Test
    fun aFeatureTileWithoutProductsHidesItsSpinner() {
        // A tile with no products, started directly with the extras BrowseActivity would send.
        val tile = launch(FeatureTileActivity::class.java, Intent(app, FeatureTileActivity::class.java)
            .putExtra(FeatureTileActivity.ACTIONFROM, BrowseActivity::class.java.simpleName)
            .putExtra(FeatureTileActivity.EXTRA_FEATURE_TILE, HomeElement.FeatureTile("t1", "Coming soon")))
        // Even though no products arrive, the spinner must end invisible and the grid visible.
        assertEquals(View.INVISIBLE, tile.findViewById<View>(R.id.spinner).visibility)
        assertEquals(View.VISIBLE, tile.grid().visibility)
    }

    @Test
    fun deepLinkWithASkuOpensSearch() {
        val home = browse(link = "https://raider.example/search?sku=100001")
        runServices()
        // 4 s of looper time pass before the started activity is read. The search extra carries
        // the link's sku after a deeplink& prefix.
        later(4000)
        val intent = started(home)
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        assertEquals("deeplink&sku=100001", intent.getStringExtra(BrowseActivity.EXTRA_DEEP_LINKING_SEARCH))
    }

    @Test
    fun deepLinkToASearchWithoutASkuIsIgnored() {
        val home = browse(link = "https://raider.example/search?q=milk")
        runServices()
        later(4000)
        // A search link with q but no sku starts no activity within the same 4 s.
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun deepLinkToTheFeatureTileOpensIt() {
        val home = browse(link = "https://raider.example/featureTile")
        runServices()
        val tile = nextActivity(home) as FeatureTileActivity
        // The tile opened from the link is the one the home feed shows, titled Barbecue season.
        assertEquals("Barbecue season", tile.featureTile.title)
    }

    @Test
    fun deepLinkToACategoryByIdShowsAllItsProducts() {
        val home = browse(link = "https://raider.example/category?id=drinks")
        runServices()
        // This link names the category by an id query parameter, the bakery test by a path
        // segment. Both expect the category's products plus one item, and the category title in
        // the toolbar.
        waitFor("the drinks grid") { home.categoryGrid() == 1 + 6 }
        assertEquals("Drinks", home.findViewById<TextView>(R.id.toolbar_title).text)
    }

    @Test
    fun deepLinkToACategoryByNameShowsAllItsProducts() {
        val home = browse(link = "https://raider.example/category/Bakery")
        runServices()
        waitFor("the bakery grid") { home.categoryGrid() == 1 + 5 }
        assertEquals("Bakery", home.findViewById<TextView>(R.id.toolbar_title).text)
    }

    @Test
    fun noCategoriesSaysSomethingWentWrong() {
        // billboardURL is pointed at a local port, and the activity is built directly rather than
        // through browse. browse's wait for a loaded home feed is not wanted here.
        app.billboardURL = URL("http://127.0.0.1:9/")
        UserStore(app).postcode = "WC1V 6JJ"
        val home = Robolectric.buildActivity(BrowseActivity::class.java).setup().get()
        runServices()
        waitFor("the categories error") { visibleTexts(home).contains("We're sorry, something went wrong") }
    }

    @Test
    fun categoriesAndAvailabilityAreNotFetchedAgainWithinFiveMinutes() {
        val home = browse()
        runServices()
        val bus: IRaiderEventBus = app.kodeinContext.instance()
        // Sticky markers posted after the first fetch: an empty category list and an availability
        // titled marker.
        bus.postSticky(CategoriesUpdater.CategoriesUpdated(emptyList()))
        bus.postSticky(StoreAvailability(false, "marker", null))
        home.startService(Intent(home, CategoriesUpdater::class.java))
        home.startService(Intent(home, AvailabilityUpdater::class.java))
        runServices()
        // Both markers survive the second run of the two services, showing that neither service
        // fetched again and replaced its sticky event.
        assertEquals(emptyList<Category.Parent>(), bus.getStickyEvent(CategoriesUpdater.CategoriesUpdated::class.java)!!.categories)
        assertEquals("marker", bus.getStickyEvent(StoreAvailability::class.java)!!.title)
    }

    @Test
    fun closedStoreShowsItsMessage() {
        val home = browse("SW4 7TS", "63")
        runServices()
        // The test expects store 63 to be closed, with a message naming when it opens again.
        assertTrue(visibleTexts(home).containsAll(listOf("We're closed right now", "Clapham opens again at 8am.")))
    }

    @Test
    fun anEmptyBasketsBarOffersDeliveryOrSaysTheStoreIsClosed() {
        assertTrue(visibleTexts(browse()).contains("Order now, get it within 60 minutes"))
        // A second browse replaces controller with the closed store's screen. Its dialog is
        // dismissed so the bar underneath can be read and tapped.
        val closed = browse("SW4 7TS", "63")
        runServices()
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(!visibleTexts(closed).contains("Order now, get it within 60 minutes"))
        closed.findViewById<View>(R.id.store_closed_layout).performClick()
        assertTrue(visibleTexts(closed).containsAll(listOf(app.getString(R.string.store_closed), "Clapham opens again at 8am.")))
    }

    @Test
    fun outageMessageShowsOnlyOnce() {
        val home = browse("N1 1RQ", "57")
        assertTrue(visibleTexts(home).contains("Orders may arrive up to 30 minutes late today."))
        ShadowDialog.getLatestDialog().dismiss()
        // Returning home with EXTRA_HOME_SELECTED reloads the feed on the same activity; the
        // outage message dismissed once must not reappear.
        controller.newIntent(Intent(app, BrowseActivity::class.java).putExtra(BrowseActivity.EXTRA_HOME_SELECTED, true))
        waitFor("the home feed") { (home.grid().adapter?.itemCount ?: 0) > 3 }
        assertTrue(!visibleTexts(home).contains("Orders may arrive up to 30 minutes late today."))
    }

    @Test
    fun cartLimitStopsTheTwentyFirstItem() {
        val home = browse()
        val card = home.card("Bananas x5")
        card.click(R.id.add_button)
        // Add plus 20 increments asks for 21 packs. The cart holds at 20 and shows the limit
        // alert.
        repeat(20) { card.click(R.id.quantity_control_increment) }
        waitFor { true }
        assertEquals(20, cart.totalQuantity)
        assertTrue(visibleTexts(home).contains(app.getString(R.string.basket_limit_alert_title)))
    }

    @Test
    fun ageRestrictedProductIsAddedOnlyAfterTheAgeCheck() {
        val home = browse()
        home.card("Lager 4 x 440ml").click(R.id.add_button)
        waitFor { true }
        // Nothing reaches the cart while the age check is open; accepting it adds the single pack.
        assertEquals(0, cart.totalQuantity)
        acceptAge(home)
        assertEquals(1, cart.totalQuantity)
    }
}
