/*
 * Robolectric tests for the basket screen, the cart manager's events and limits, and price
 * formatting. Products come from the search client against the test catalogue, are put in the
 * Kodein-provided cart manager, and then the basket activity is launched to show them. The cart
 * manager reports changes and refusals on the app's event bus; an Events subscriber records them
 * so tests can assert on the latest one. Tests that use the basket set the store id first, because
 * checkout sends the cart to the server for that store.
 */
package uk.co.alnolia.raider

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.github.salomonbrys.kodein.instance
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.BasketActivity
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.ConfirmOrderActivity
import uk.co.alnolia.raider.client.ISearchClient
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.CartItem
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.AvailabilityUpdater
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.PriceFormatter
import uk.co.alnolia.raider.util.Result

@RunWith(RobolectricTestRunner::class)
class BasketTest : ShopTestBase() {
    /**
     * Subscribes to Any, so every event posted on the bus is recorded in order.
     */
    class Events {
        val seen = mutableListOf<Any>()
        @Subscribe
        fun on(event: Any) { seen += event }
    }

    /** The user store, as the first screen's onCreate sets it up. */
    @Before
    fun openUserStore() { UserStoreProvider.getSharedInstance(app) }

    /**
     * A getter, so each use fetches the cart manager from the current Kodein context.
     */
    private val cart: ICartManager get() = app.kodeinContext.instance()

    /** The catalogue's first product that answers [query], as the search API gives it. */
    private fun product(query: String): Product =
        (app.kodeinContext.instance<ISearchClient>().searchProducts(query, null) as Result.Valid).value.items.first()

    /**
     * Registered before the cart actions under test, so their events are recorded.
     */
    private fun events() = Events().also { app.kodeinContext.instance<IRaiderEventBus>().register(it) }

    /**
     * Rows are matched by content description equal to the product title; first() throws if no
     * laid-out row matches.
     */
    private fun BasketActivity.row(title: String): View {
        val list = findViewById<ListView>(R.id.products_list)
        // A ListView creates no child rows until measured and laid out, so this forces a 1080 by
        // 4000 layout first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.contentDescription == title }
    }

    private fun basketWith(vararg items: Pair<String, Int>): BasketActivity {
        // Set before launching, since the basket's checkout uses this store id.
        UserStore(app).userStoreId = "42"
        // Items go into the cart before the screen starts, so it opens already filled.
        items.forEach { (query, n) -> cart.setQuantity(product(query), n, "test") }
        return launch(BasketActivity::class.java)
    }

    private fun checkout(basket: BasketActivity) {
        // Lets the basket finish loading before the running-total bar is tapped.
        settle(300)
        basket.findViewById<View>(R.id.running_total_bar_action).performClick()
    }

    @Test
    fun basketChangesQuantitiesRemovesItemsAndEmptiesAfterAsking() {
        val basket = basketWith("cheddar" to 2, "bananas" to 1)
        settle(300)
        // Two cheddar at £3.25 plus one bananas at £1.25 gives £7.75.
        assertTrue(visibleTexts(basket).containsAll(listOf("Mature Cheddar 400g", "Bananas x5", "£7.75")))
        basket.row("Mature Cheddar 400g").findViewById<View>(R.id.quantity_control_increment).performClick()
        settle(300)
        assertEquals("3", basket.row("Mature Cheddar 400g").findViewById<TextView>(R.id.quantity_label).text.toString())
        // A third cheddar adds £3.25: £7.75 becomes £11.00.
        assertTrue(visibleTexts(basket).contains("£11.00"))
        // Decrementing from 1 removes the item rather than keeping it at zero.
        basket.row("Bananas x5").findViewById<View>(R.id.quantity_control_decrement).performClick()
        settle(300)
        assertEquals(listOf("Mature Cheddar 400g"), cart.products.map { it.title })
        assertTrue(!visibleTexts(basket).contains("Bananas x5"))
        basket.findViewById<View>(R.id.basket_empty_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(visibleTexts(basket).contains(app.getString(R.string.empty_basket_dialog_text)))
        // Confirming the empty-basket dialog clears the cart and opens browsing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val browse = nextActivity(basket)
        assertEquals(BrowseActivity::class.java, browse.javaClass)
        assertEquals(0, cart.totalQuantity)
    }

    @Test
    fun removingTheLastItemShowsTheOrderSoonMessage() {
        val basket = basketWith("bananas" to 1)
        basket.row("Bananas x5").findViewById<View>(R.id.quantity_control_decrement).performClick()
        settle(300)
        // With no items left, the switcher shows the empty layout.
        assertEquals(R.id.empty_layout, basket.findViewById<ViewSwitcher>(R.id.basket_view_switcher).currentView.id)
        assertTrue(visibleTexts(basket).contains("Order up to 20 items and get them in about 60 minutes."))
    }

    @Test
    fun aClosedStoreShowsItsMessage() {
        // A postcode the test server treats as belonging to a closed store.
        UserStore(app).postcode = "SW4 7TS"
        val basket = basketWith("bananas" to 1)
        // The basket starts the availability service on resume.
        val started = shadowOf(app).nextStartedService
        assertEquals(AvailabilityUpdater::class.java.name, started.component!!.className)
        // Runs the availability check synchronously so its result reaches the basket.
        Robolectric.buildIntentService(AvailabilityUpdater::class.java, started).create().handleIntent()
        waitFor("the store-closed dialog") { visibleTexts(basket).contains("Clapham opens again at 8am.") }
    }

    @Test
    fun checkoutSavesTheCartAndOpensConfirmOrderWithItsSummary() {
        val basket = basketWith("cheddar" to 5)
        checkout(basket)
        var started: Intent? = null
        // started is assigned inside the poll, so the wait ends once checkout has started an
        // activity.
        waitFor("confirm order") { started = shadowOf(basket).nextStartedActivity; started != null }
        assertEquals(ConfirmOrderActivity::class.java.name, started!!.component!!.className)
        val summary = started!!.getSerializableExtra(ConfirmOrderActivity.EXTRA_CART_SUMMARY) as CartSummary
        // Five cheddar at £3.25 each gives £16.25.
        assertEquals("£16.25", summary.subtotal)
        assertEquals(listOf(5), summary.items.map { it.quantity })
    }

    @Test
    fun productsTheServerDropsAreReportedAndRemoved() {
        val basket = basketWith("cheddar" to 5, "muffins" to 1, "lemons" to 1)
        checkout(basket)
        // The server drops the muffins and lemons; the dialog reports that and the cart keeps only
        // the cheddar.
        waitFor("the error dialog") { visibleTexts(basket).contains(app.getString(R.string.disabled_products)) }
        assertEquals(listOf("Mature Cheddar 400g"), cart.products.map { it.title })
        // No confirm-order screen opens when products were dropped.
        assertEquals(null, shadowOf(basket).nextStartedActivity)
    }

    @Test
    fun aFailedCartSaveShowsTheServersMessage() {
        val basket = basketWith("cheddar" to 5)
        // Cleared after launch so the cart save fails on the server.
        UserStore(app).userStoreId = null
        checkout(basket)
        waitFor("the error dialog") { visibleTexts(basket).contains("Please enter your postcode.") }
        // A failed save leaves the cart as it was.
        assertEquals(5, cart.totalQuantity)
    }

    @Test
    fun cartManagerPostsChangesRemovalsAndTotals() {
        val events = events()
        val cheddar = product("cheddar")
        cart.setQuantity(cheddar, 2, "test")
        cart.setQuantity(product("bananas"), 1, "test")
        // Quantity 3 and raw price 775 pence: 2 × 325 + 125.
        assertEquals(CartEvent.CartChanged(3, 775), events.seen.last())
        cart.setQuantity(cheddar, 0, "test")
        assertEquals(CartEvent.ProductRemoved(cheddar), events.seen.last())
        // With the cheddar removed, only the bananas' 125 pence remains.
        assertEquals(125, cart.totalRawPrice)
    }

    @Test
    fun cartManagerRefusesAddsOverTheBasketAndTagLimits() {
        val events = events()
        val milk = product("milk")
        // 21 is over the basket limit; without a category the refusal is BasketLimitedReached.
        cart.setQuantity(milk, 21, "test")
        assertTrue(events.seen.last() is CartEvent.BasketLimitedReached)
        // The same refusal with a category name posts BeyondBasketLimit instead.
        cart.setQuantity(milk, 21, "test", categoryName = "Category Dairy")
        assertTrue(events.seen.last() is CartEvent.BeyondBasketLimit)
        cart.setQuantity(milk, 1, "test")
        // One milk plus twenty more would make 21, so adding all of them is refused.
        cart.addProducts(List(20) { milk }, "Category Dairy")
        assertTrue(events.seen.last() is CartEvent.BeyondBasketLimitReached)
        val paracetamol = product("paracetamol")
        // The age check is skipped here so the tag limit is what refuses the add.
        cart.setQuantity(paracetamol, 3, "test", performAgeRestrictedItemsCheck = false)
        assertTrue(events.seen.last() is CartEvent.TagLimitReached)
        // Only the single milk set on the earlier line remains; each refused add left the cart
        // unchanged.
        assertEquals(1, cart.totalQuantity)
    }

    @Test
    fun addAllTagLimitsCountWhatTheCartHoldsNow() {
        val events = events()
        val paracetamol = product("paracetamol")
        val both = listOf(paracetamol, product("ibuprofen"))
        // A cart restored from the server holds one: one more of each would pass the limit of 2.
        cart.setNewItems(listOf(CartItem(paracetamol, 1)))
        cart.addProducts(both, "Category Medicines")
        assertTrue(events.seen.last() is CartEvent.TagLimitReached)
        // The refusal adds neither product, leaving the restored one.
        assertEquals(1, cart.totalQuantity)
        // An emptied cart holds none, so both are added.
        cart.empty()
        cart.addProducts(both, "Category Medicines")
        (events.seen.last() as CartEvent.AgeRestrictedNotification).onAccept!!.invoke()
        assertEquals(2, cart.totalQuantity)
    }

    @Test
    fun ageRestrictedProductsWaitForTheCustomersConsent() {
        val events = events()
        val lager = product("lager")
        cart.setQuantity(lager, 1, "test")
        val ask = events.seen.last() as CartEvent.AgeRestrictedNotification
        // Nothing is added until the customer accepts.
        assertEquals(0, cart.totalQuantity)
        ask.onAccept!!.invoke()
        assertEquals(1, cart.getQuantity(lager))
        // With an age-restricted item in the basket, no more consent is asked.
        cart.setQuantity(product("prosecco"), 1, "test")
        // The prosecco is added straight away because the lager is already in the basket.
        assertEquals(2, cart.totalQuantity)
    }

    @Test
    fun pricesShowAsPenceOrPounds() {
        // Under 100 pence prints as pence; from 100 it prints as pounds with two decimals.
        assertEquals("99p", PriceFormatter.formatPoundsOrPence(99))
        assertEquals("£12.50", PriceFormatter.formatPoundsOrPence(1250))
        assertEquals("£5.00", PriceFormatter.formatPoundsOrPence(500))
        // The flag drops the decimals, shown here for a whole number of pounds.
        assertEquals("£5", PriceFormatter.formatPoundsOrPence(500, true))
        assertEquals("0.05", PriceFormatter.priceWithoutSymbols("5p"))
        assertEquals("0.45", PriceFormatter.priceWithoutSymbols("45p"))
        assertEquals("12.50", PriceFormatter.priceWithoutSymbols("£12.50"))
        // A null price gives "0.0", as parsePrice does in the analytics tests.
        assertEquals("0.0", PriceFormatter.priceWithoutSymbols(null))
    }
}
