/*
 * Robolectric tests cover the screens that follow checkout: order confirmation, guest account
 * creation, tracking, the item summary, the mapping of order states to steps, rating surveys and
 * order feedback. Orders come from `order()` against the test server, and `server.advanceOrder`
 * moves an order forward one state; the tracking and survey tests depend on this. Helpers build
 * each activity's intent with its extra key. Tests then assert on visible text and follow started
 * activities with `nextActivity`. Confirmation dialogs are closed with `clickDialog`, which
 * presses the positive button of the latest AlertDialog.
 */
package uk.co.alnolia.raider

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.github.salomonbrys.kodein.instance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.FeedbackActivity
import uk.co.alnolia.raider.activity.GuestRegistrationActivity
import uk.co.alnolia.raider.activity.GuestRegistrationConfirmationActivity
import uk.co.alnolia.raider.activity.OrderConfirmationActivity
import uk.co.alnolia.raider.activity.OrderSummaryActivity
import uk.co.alnolia.raider.activity.RatingActivity
import uk.co.alnolia.raider.activity.TrackOrderActivity
import uk.co.alnolia.raider.client.IHomePageClient
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.OrderState
import uk.co.alnolia.raider.domain.OrderState.*
import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result

@RunWith(RobolectricTestRunner::class)
class OrderTest : ShopTestBase() {

    private fun confirmation(order: CreatedOrder) = launch(OrderConfirmationActivity::class.java,
        Intent(app, OrderConfirmationActivity::class.java).putExtra(OrderConfirmationActivity.EXTRA_ORDER, order))

    private fun track(number: String) = launch(TrackOrderActivity::class.java,
        Intent(app, TrackOrderActivity::class.java).putExtra(TrackOrderActivity.EXTRA_ORDER_NUMBER, number))

    /** The survey the home page offers for the customer's last finished order. */
    private fun survey(order: CreatedOrder): Survey {
        // Three advances move a fresh order far enough for the home page to offer its survey. The
        // `!!` fails the test if no survey is offered.
        repeat(3) { server.advanceOrder(order.number) }
        return app.kodeinContext.instance<IHomePageClient>().getHomePage(UserStore(app).userAuthentication).ok().survey!!
    }


    /**
     * The cast fails if the latest dialog is missing or is not an AlertDialog.
     */
    private fun clickDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * RatingActivity and FeedbackActivity share the rating bar, comment and submit ids, which lets
     * this one helper drive both screens.
     */
    private fun rate(screen: Activity, stars: Float, comment: String) {
        screen.findViewById<RatingBar>(R.id.rating_bar).rating = stars
        screen.findViewById<EditText>(R.id.rating_comment).setText(comment)
        screen.findViewById<View>(R.id.submit_button).performClick()
    }

    @Test
    fun orderConfirmationShowsTheOrderAndOpensTrackingAndFeedback() {
        val order = order()
        val screen = confirmation(order)
        // The signed-in user's email must be shown, so `order()` has to leave `userAuthentication`
        // set, or the `!!` throws.
        assertTrue(visibleTexts(screen).containsAll(listOf("Order number ${order.number}", "Estimated delivery within 60 minutes", UserStore(app).userAuthentication!!.email)))
        screen.findViewById<View>(R.id.track_order).performClick()
        // Tracking receives the number under the "order_number" extra.
        assertEquals(order.number, nextActivity(screen).intent.getStringExtra("order_number"))
        screen.findViewById<View>(R.id.leave_us_your_feedback).performClick()
        // FeedbackActivity must receive an order equal to the one confirmed.
        assertEquals(order, (nextActivity(screen) as FeedbackActivity).order)
    }

    @Test
    fun aGuestSetsAPasswordToCreateAnAccount() {
        // `nanoTime` gives each run its own guest email.
        val guestEmail = "g${System.nanoTime()}@example.com"
        val screen = confirmation(order(guestEmail))
        assertEquals(guestEmail, screen.findViewById<TextView>(R.id.email).text.toString())
        screen.findViewById<EditText>(R.id.password).setText("password2")
        screen.findViewById<View>(R.id.create_an_account_button).performClick()
        val preferences = nextActivity(screen)
        assertEquals(GuestRegistrationActivity::class.java, preferences.javaClass)
        preferences.findViewById<View>(R.id.yes).performClick()
        preferences.findViewById<View>(R.id.done).performClick()
        waitFor("the preferences saved") { preferences.isFinishing }
        // The preferences screen's result is handed back by hand, because Robolectric does not
        // deliver activity results on its own. The confirmation screen reacts to it by opening
        // GuestRegistrationConfirmationActivity.
        shadowOf(screen).receiveResult(preferences.intent, shadowOf(preferences).resultCode, null)
        val created = nextActivity(screen)
        assertEquals(GuestRegistrationConfirmationActivity::class.java, created.javaClass)
        assertTrue(visibleTexts(created).containsAll(listOf("Estimated delivery within 60 minutes", guestEmail)))
        created.findViewById<View>(R.id.track_order).performClick()
        assertEquals(TrackOrderActivity::class.java, nextActivity(created).javaClass)
    }

    @Test
    fun trackOrderFollowsTheOrderAndShowsItsItems() {
        val order = order()
        val screen = track(order.number)
        shows(screen, order.number)
        // Compare this address text with the second-line-free order in
        // `anOrderToAnAddressWithNoSecondLine`, which renders with single newlines.
        assertTrue(visibleTexts(screen).containsAll(listOf("1 High Holborn\n\nLondon\nWC1V 6JJ", "Order placed", "Holborn")))
        assertTrue(visibleTexts(screen).any { it.startsWith("Last updated ") })
        // Two advances move the order from Placed through InProgress to OutForDelivery.
        server.advanceOrder(order.number)
        server.advanceOrder(order.number)
        val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        val steps = screen.findViewById<ViewGroup>(R.id.order_states_list)
        // Step index 2 is out-for-delivery and must become active, while step 3 stays inactive.
        waitFor("out for delivery") { (steps.getChildAt(2) as uk.co.alnolia.raider.view.OrderStateView).isActive }
        assertFalse((steps.getChildAt(3) as uk.co.alnolia.raider.view.OrderStateView).isActive)
        screen.findViewById<View>(R.id.view_items).performClick()
        val items = nextActivity(screen)
        assertEquals(OrderSummaryActivity::class.java, items.javaClass)
        settle()
        // Five bananas at £1.25 each give the £7.50 line, and the summary lists two item rows.
        assertTrue(visibleTexts(items).containsAll(listOf("Order ${order.number}", "Bananas x5", "£7.50 (£1.25 each)", order.total)))
        assertEquals(2, items.findViewById<RecyclerView>(R.id.item_list).adapter!!.itemCount)
    }

    @Test
    fun anOrderToAnAddressWithNoSecondLineIsPlacedAndTracked() {
        shows(track(order(secondLine = false).number), "1 High Holborn\nLondon\nWC1V 6JJ")
    }

    @Test
    fun orderStatesMapToTheirSteps() {
        val placed = track(order(clickAndCollect = true).number)
        // The wait ends once all four steps are shown, so the order is known to exist before the
        // orders client is queried.
        waitFor("the order") { (placed.findViewById<ViewGroup>(R.id.order_states_list)).childCount == 4 }
        val order = app.kodeinContext.instance<IOrdersClient>().getOrdersInProgress().ok().first()
        // Click-and-collect orders end on ReadyForCollection and then Collected or Cancelled.
        // Delivery orders end on OutForDelivery and then Delivered, with Completed shown as the
        // Delivered step.
        assertEquals(listOf(Placed, InProgress, ReadyForCollection, Collected), OrderState.getOrderStateList(order))
        assertEquals(listOf(Placed, InProgress, ReadyForCollection, Cancelled), OrderState.getOrderStateList(order.copy(state = Cancelled)))
        assertEquals(listOf(Placed, InProgress, OutForDelivery, Delivered), OrderState.getOrderStateList(order.copy(clickAndCollect = false, state = Completed)))
        assertEquals(listOf(Placed, InProgress, OutForDelivery, Cancelled), OrderState.getOrderStateList(order.copy(clickAndCollect = false, state = Cancelled)))
        // Completed has no step view of its own.
        assertNull(Completed.getStateView(app))
        // Builds the step view for `state`, gives it the order in state `of`, and reads whether
        // that step is active.
        fun active(state: OrderState, of: OrderState) = state.getStateView(app)!!.apply { setOrder(order.copy(state = of)) }.isActive
        // For an order in progress, only Placed and InProgress are active.
        assertEquals(listOf(true, true, false, false), listOf(Placed, InProgress, ReadyForCollection, Collected).map { active(it, InProgress) })
        // A cancelled order activates Placed and the Cancelled step, and leaves the steps in
        // between inactive.
        assertEquals(listOf(true, false, false, true), listOf(Placed, InProgress, OutForDelivery, Cancelled).map { active(it, Cancelled) })
        // A collected order activates every step up to and including Collected.
        assertEquals(listOf(true, true, true), listOf(InProgress, ReadyForCollection, Collected).map { active(it, Collected) })
    }

    @Test
    fun clickAndCollectConfirmationShowsTheCollectionPoint() {
        val screen = confirmation(order(clickAndCollect = true))
        // Click-and-collect confirmations show the collection point's address.
        assertTrue(visibleTexts(screen).containsAll(listOf("Your order will be ready to collect soon", "114 High Holborn\nWC1V 6JJ")))
    }

    @Test
    fun anUnknownOrderNumberIsReported() {
        order()
        // The number does not belong to any order, so the error dialog appears, and dismissing it
        // closes the screen.
        val screen = track("RD000000")
        shows(screen, app.getString(R.string.track_order_error_message))
        clickDialog()
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun ratingSendsStarsAndAComment() {
        val screen = launch(RatingActivity::class.java, Intent(app, RatingActivity::class.java).putExtra(RatingActivity.EXTRA_SURVEY, survey(order())))
        rate(screen, 4f, "Quick and friendly")
        shows(screen, app.getString(R.string.thank_you_for_your_feedback))
        clickDialog()
        waitFor("the screen to close") { screen.isFinishing }
        // Once a rating is submitted, the home page no longer offers that survey.
        assertNull(app.kodeinContext.instance<IHomePageClient>().getHomePage(UserStore(app).userAuthentication).ok().survey)
    }

    @Test
    fun ratingCanBeDeclined() {
        val screen = launch(RatingActivity::class.java, Intent(app, RatingActivity::class.java).putExtra(RatingActivity.EXTRA_SURVEY, survey(order())))
        screen.findViewById<View>(R.id.no_thanks_button).performClick()
        // Declining finishes the screen at once. The server-side survey closes only later, hence
        // the wait below.
        assertTrue(screen.isFinishing)
        waitFor("the survey closed") { app.kodeinContext.instance<IHomePageClient>().getHomePage(UserStore(app).userAuthentication).ok().survey == null }
    }

    @Test
    fun aRatingSentTwiceIsRefused() {
        val survey = survey(order())
        // A five-star rating with an empty comment is accepted, and `settle()` lets it reach the
        // server before the same survey is rated again.
        rate(launch(RatingActivity::class.java, Intent(app, RatingActivity::class.java).putExtra(RatingActivity.EXTRA_SURVEY, survey)), 5f, "")
        settle()
        val again = launch(RatingActivity::class.java, Intent(app, RatingActivity::class.java).putExtra(RatingActivity.EXTRA_SURVEY, survey))
        rate(again, 3f, "")
        // The second rating of a closed survey shows the server's refusal text.
        shows(again, "That survey is closed.")
    }

    @Test
    fun feedbackSendsStarsAndACommentAboutAnOrder() {
        val order = order()
        val screen = launch(FeedbackActivity::class.java, Intent(app, FeedbackActivity::class.java).putExtra(FeedbackActivity.EXTRA_ORDER, order))
        rate(screen, 5f, "Great")
        shows(screen, app.getString(R.string.message_dialog_feedback))
        clickDialog()
        waitFor("the screen to close") { screen.isFinishing }
    }

    @Test
    fun noStarsMeansNothingToSend() {
        // Both screens are launched without extras. Raising the stars and then setting them back
        // to zero leaves submit disabled, so the button follows the current rating rather than
        // whether the rating was ever touched.
        for (screen in listOf(launch(FeedbackActivity::class.java), launch(RatingActivity::class.java))) {
            val bar = screen.findViewById<RatingBar>(R.id.rating_bar)
            bar.rating = 2f
            bar.rating = 0f
            assertFalse(screen.findViewById<View>(R.id.submit_button).isEnabled)
        }
    }
}
