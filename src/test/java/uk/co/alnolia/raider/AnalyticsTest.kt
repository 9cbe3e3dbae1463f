/*
 * Robolectric tests for analytics: screen views and purchases reaching Google Analytics and
 * AppsFlyer, plus price-string parsing. The tracker comes from the app's Kodein context; its
 * Google Analytics hits are read back through reflection on the tracker's private gaTracker field,
 * and AppsFlyer's logged events are read from the library instance. Purchase tests build a
 * CreatedOrder with a fixed receipt, total, fee and store, so each expected hit key can be traced
 * to one of those fields.
 */
package uk.co.alnolia.raider

import android.view.View
import com.appsflyer.AppsFlyerLib
import com.github.salomonbrys.kodein.instance
import com.google.android.gms.analytics.Tracker
import com.microsoft.appcenter.AppCenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.alnolia.raider.activity.LaunchActivity
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.OrderItem
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.Store
import uk.co.alnolia.raider.util.AnalyticsHelpers
import uk.co.alnolia.raider.util.AnalyticsTransaction
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.RaiderAnalyticsTracker

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest : ShopTestBase() {

    /**
     * A getter, so each use fetches the tracker from the current application's Kodein context.
     */
    private val tracker get() = app.kodeinContext.instance<IRaiderAnalyticsTracker>()

    /** The hits the app's Google Analytics tracker (made in RaiderApplication) was handed. */
    private fun gaHits(): List<Map<String, String>> {
        // Reads a private field by name; renaming gaTracker in RaiderAnalyticsTracker breaks this
        // helper.
        val field = RaiderAnalyticsTracker::class.java.getDeclaredField("gaTracker").apply { isAccessible = true }
        return (field.get(tracker) as Tracker).sentHits
    }

    /**
     * The id is "p" plus the sku, and pence is the raw price, so 250 is reported as "2.5".
     */
    private fun product(sku: Int, title: String, pence: Int) =
        Product(title, rawPrice = pence, imageURL = null, sku = sku, id = "p$sku", disabled = false, description = "", previouslyBought = false)

    /**
     * Receipt "R-1001", total "£12.50" and fee "99p" become &ti, &tr and &ts; the store with
     * number 12 named "Holborn" becomes &ta "(12) Holborn".
     */
    private fun order(items: List<OrderItem>) = CreatedOrder("o1", "R-1001", true, "", "", null, null, null, "£12.50", "99p",
        items, Store("42", 12, "Holborn"), null, false)

    @Test
    fun onboardingPagesReachGoogleAnalyticsAsTheyAreShown() {
        // The launch screen goes straight on to onboarding.
        val onboarding = nextActivity(launch(LaunchActivity::class.java))
        settle(300)
        assertEquals(mapOf("&cd" to "Onboarding: Screen 1", "&t" to "screenview"), gaHits().first())
        // Hits are counted before the tap so only later ones are searched for the second page.
        val before = gaHits().size
        onboarding.findViewById<View>(R.id.next).performClick()
        settle(300)
        assertTrue(gaHits().drop(before).contains(mapOf("&cd" to "Onboarding: Screen 2", "&t" to "screenview")))
        // Each screen's creation started crash reporting and AppsFlyer.
        assertTrue(AppCenter.isConfigured())
        assertEquals("GBP", AppsFlyerLib.getInstance().currencyCode)
    }

    @Test
    fun aPurchaseReachesGoogleAnalyticsAndAppsFlyer() {
        tracker.trackTransaction(AnalyticsTransaction(order(listOf(
            OrderItem(product(1234, "Bananas", 250), 2, "Fruit"),
            OrderItem(product(77, "Milk", 95), 1, "Dairy")))))
        // Item keys are numbered from 1 in list order: Bananas at 250 pence with quantity 2 gives
        // &pr1pr "2.5" and &pr1qt "2"; the order's "£12.50" gives &tr "12.5".
        assertEquals(mapOf("&cd" to "transaction", "&t" to "screenview", "&pa" to "purchase", "&ti" to "R-1001",
            "&tr" to "12.5", "&ts" to "0.99", "&ta" to "(12) Holborn",
            "&pr1id" to "1234", "&pr1nm" to "Bananas", "&pr1ca" to "Fruit", "&pr1pr" to "2.5", "&pr1qt" to "2",
            "&pr2id" to "77", "&pr2nm" to "Milk", "&pr2ca" to "Dairy", "&pr2pr" to "0.95", "&pr2qt" to "1"), gaHits().last())
        // Revenue keeps two decimals here ("12.50"), while item prices drop trailing zeros
        // ("2.5").
        assertEquals("af_purchase" to mapOf("af_revenue" to "12.50", "af_receipt_id" to "R-1001", "chopchop_store_id" to 12,
            "af_content_list" to listOf(mapOf("af_content_id" to "1234", "af_price" to "2.5", "af_quantity" to "2"),
                mapOf("af_content_id" to "77", "af_price" to "0.95", "af_quantity" to "1"))),
            AppsFlyerLib.getInstance().loggedEvents.last())
    }

    @Test
    fun anOrderWithoutItemsStillCarriesThePurchase() {
        // Without items the hit carries no &prN keys, only the purchase fields.
        tracker.trackTransaction(AnalyticsTransaction(order(emptyList())))
        assertEquals(mapOf("&cd" to "transaction", "&t" to "screenview", "&pa" to "purchase", "&ti" to "R-1001",
            "&tr" to "12.5", "&ts" to "0.99", "&ta" to "(12) Holborn"), gaHits().last())
    }

    @Test
    fun pricesParseFromPoundsPenceAndEmpty() {
        assertEquals("1.50", AnalyticsHelpers.parsePrice("£1.50"))
        assertEquals("0.05", AnalyticsHelpers.parsePrice("5p"))
        assertEquals("0.50", AnalyticsHelpers.parsePrice("50p"))
        // Text with no price in it parses to "0", while null and empty give "0.0".
        assertEquals("0", AnalyticsHelpers.parsePrice("free"))
        assertEquals("0.0", AnalyticsHelpers.parsePrice(null))
        assertEquals("0.0", AnalyticsHelpers.parsePrice(""))
        assertEquals(0.0, AnalyticsHelpers.priceToDouble(null as String?), 0.0)
        // An integer is taken as pence: 250 becomes 2.5.
        assertEquals(2.5, AnalyticsHelpers.priceToDouble(250), 0.0)
    }
}
