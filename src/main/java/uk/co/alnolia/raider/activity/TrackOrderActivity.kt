/*
 * Shows the live status of one in-progress order, picked by the number in the EXTRA_ORDER_NUMBER
 * extra. Every resume and every swipe-to-refresh calls updateOrder, which fetches all in-progress
 * orders in the background. It then picks the matching order and, on the UI thread, redraws its
 * number, address, state timeline and last-updated time. The picked order is kept in trackedOrder
 * so the view-items button can pass it on. A missing order or a failed fetch shows an error dialog
 * whose OK closes the screen.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.github.salomonbrys.kodein.instance

import java.util.Locale

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState
import uk.co.alnolia.raider.util.IClock
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class TrackOrderActivity : RootActivity() {

    private val ordersClient: IOrdersClient by injector.instance()
    private val clock: IClock by injector.instance()

    override var screenName = "Track Order"

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Null until a fetch finds the order, and set back to null if a later fetch no longer lists
     * it.
     */
    private var trackedOrder: InProgressOrder ?= null

    companion object {
        const val EXTRA_ORDER_NUMBER = "order_number"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.track_order)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(applicationContext, R.color.primary))

        // Swipe-to-refresh stays off until the first fetch finishes, where updateOrder turns it
        // on.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.setOnRefreshListener {
            updateOrder()
        }

        val viewItems : Button = findViewById(R.id.view_items)

        viewItems.setOnClickListener {
            // Does nothing while no order has been loaded.
            trackedOrder?.let {
                val intent = Intent(this, OrderSummaryActivity::class.java)
                intent.putExtra(OrderSummaryActivity.EXTRA_ORDER, it)
                intent.putExtra(FeedbackActivity.EXTRA_SHOW_TOOLBAR_BACK_BUTTON, true)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateOrder()
    }

    /**
     * Does not call super: it returns to BrowseActivity, and FLAG_ACTIVITY_CLEAR_TOP drops any
     * activities above an existing BrowseActivity in the task.
     */
    override fun onBackPressed() {
        val intent = Intent(this, BrowseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun updateOrder() {
        val orderNumber = intent.getStringExtra(EXTRA_ORDER_NUMBER)

        // No fetch is made when the user store holds no authentication.
        val userAuth = userStoreProvider.userStore.userAuthentication ?: return

        future { ordersClient.getOrdersInProgress() }.thenOnUI(this) { result ->

            if (result is Result.Valid) {
                val orders = result.value
                trackedOrder = orders.firstOrNull { it.number == orderNumber }
                if (trackedOrder != null) {
                    displayOrderNumber(trackedOrder!!)
                    displayAddress(trackedOrder!!)
                    displayOrderState(trackedOrder!!)
                    updateLastUpdated()
                } else {
                    val dialog = createErrorDialog(getString(R.string.track_order_error_message))
                    dialog.setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                    dialog.show()
                }
            } else if (result is Result.Error) {
                val dialog = createErrorDialog(result.error.message)
                dialog.setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                dialog.show()
            }
            // Runs after either outcome, so the spinner and refresh indicator are cleared even
            // when an error dialog is shown.
            hideProgressSpinner()
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.isEnabled = true
        }
    }

    private fun displayOrderState(inProgressOrder: InProgressOrder) {
        val orderStateList = findViewById<ViewGroup>(R.id.order_states_list)
        // Cleared first because this runs on every refresh and would otherwise append duplicate
        // rows.
        orderStateList.removeAllViews()

        val states = OrderState.getOrderStateList(inProgressOrder)

        for (state in states) {
            // States that have no view are left out of the timeline.
            val view = state.getStateView(this) ?: continue
            view.setOrder(inProgressOrder)
            if (view.isActive) {
                // Colours the line of the last state, in list order, that ranks at or above the
                // order's current state. For example, if the list ranks 1, 2, 3 and the order is
                // at 2, the filter keeps 2 and 3. Only an active view for state 3 then gets the
                // colour.
                if (state == states.filter {
                            inProgressOrder.state <= state
                        }.lastOrNull()) {
                    view.findViewById<View>(R.id.line).setBackgroundColor(
                        ContextCompat.getColor(applicationContext, R.color.text_order_state))
                }
            }
            orderStateList.addView(view)
        }
    }

    private fun displayOrderNumber(inProgressOrder: InProgressOrder) {
        val orderNumberText = findViewById<TextView>(R.id.order_number)
        orderNumberText.text = inProgressOrder.number
    }

    private fun displayAddress(inProgressOrder: InProgressOrder) {
        val addressText = findViewById<TextView>(R.id.user_address)

        // Click-and-collect orders show the store's address rather than a delivery address.
        val address = if (inProgressOrder.clickAndCollect)
                inProgressOrder.store.address
            else
                inProgressOrder.address

        // Null lines are dropped before joining with newlines; with no address the text is left
        // unchanged.
        address?.let {
            addressText.text = listOf(it.line1, it.line2, it.city, it.postcode)
                .filterNotNull().joinToString("\n")
        }
    }

    private fun updateLastUpdated() {
        val lastUpdatedText = findViewById<TextView>(R.id.last_updated)
        // Fills the last-updated template with the clock's current time as hours and minutes, e.g.
        // 14:05.
        lastUpdatedText.text = getString(R.string.last_updated_template,
                clock.currentTime.toString("HH:mm", Locale.UK))
    }
}
