/*
 * A bottom bar fragment that shows the basket's item count and total price, an action button, and
 * either a store-closed prompt or an order-now prompt. Its state comes from three sticky event-bus
 * subscriptions, which are registered from onStart to onStop and delivered on the main thread.
 * Each handler stores the event's values and then calls updateBarVisibility to work out which
 * sections to show. Dependencies are injected in onCreateView, so the bus and config are only
 * usable after the view is created. Hosts can replace the button's label and click handler, and
 * can optionally tie the button's enabled state to the minimum spend.
 */
package uk.co.alnolia.raider.fragment

import android.app.AlertDialog
import android.app.Fragment
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.activity.BasketActivity
import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.PriceFormatter

class RunningTotalBar : Fragment() {

    private val injector = KodeinInjector()
    private val eventBus: IRaiderEventBus by injector.instance<IRaiderEventBus>()
    private val serviceConfigProvider: IServiceConfigProvider by injector.instance<IServiceConfigProvider>()
    private var currentItemCount: Int = 0
    private var totalPrice: Int = 0
    private var shouldDisablePrimaryButton = false
    private lateinit var actionDisabledText: String
    private lateinit var actionButtonText: String
    /**
     * Setting this re-runs the visibility logic. The closed and order-now prompts can appear only
     * while this is true and the basket is empty.
     */
    var showsClosedMessage = false
        set(value) {
            field = value
            updateBarVisibility()
        }
    /**
     * Set by ChangeRunningTotalBarVisibility events. When it is false, the whole bar is hidden
     * whatever the other state is.
     */
    private var canShowEmptyState = true
    /**
     * Treated as an available store until a StoreAvailability event replaces it.
     */
    private var availability = StoreAvailability(true, null, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection has to happen before any injected property is read, and serviceConfigProvider
        // is read a few lines below.
        injector.inject((activity?.application as RaiderApplication).kodeinContext)
        val view = inflater.inflate(R.layout.running_total_bar, container, false)
        val deliveryMinutes = serviceConfigProvider.serviceConfig.promisedDeliveryTime.toString()
        view.findViewById<TextView>(R.id.order_now_text).text = "Order now, get it within $deliveryMinutes minutes"
        view.findViewById<View>(R.id.store_closed_layout).setOnClickListener {
            displayOutOfHoursDialog()
        }

        actionButtonText = getString(R.string.view_basket)

        // Label shown on the button in place of actionButtonText while the minimum spend is unmet
        // and disabling is switched on.
        actionDisabledText = getString(R.string.minimum_spend_button, PriceFormatter.formatPoundsOrPence(serviceConfigProvider.serviceConfig.minimumSpendInPence, true))
        return view
    }

    override fun onStart() {
        super.onStart()
        // Because the subscriptions are sticky, the latest posted events are delivered as soon as
        // the fragment registers, so the bar catches up every time it starts.
        eventBus.register(this)
    }

    override fun onStop() {
        super.onStop()
        eventBus.unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleChangeRunningTotalBarVisibility(event: CartEvent.ChangeRunningTotalBarVisibility) {
        canShowEmptyState = event.visible
        updateBarVisibility()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleUpdateRunningTotalBar(event: CartEvent.CartChanged) {
        currentItemCount = event.itemCount
        totalPrice = event.totalRawPrice

        view?.findViewById<TextView>(R.id.running_total_bar_items)
                ?.text = resources.getQuantityString(R.plurals.itemCount, event.itemCount, event.itemCount)
        val priceView = view?.findViewById<TextView>(R.id.running_total_bar_price)
        priceView?.text = PriceFormatter.formatPoundsOrPence(event.totalRawPrice)
        // For example, with a minimum of 1000 pence, a total of 950 fails this check and the price
        // turns red. A total of exactly 1000 passes.
        val isMinimumSpendMet = totalPrice >= serviceConfigProvider.serviceConfig.minimumSpendInPence

        val color = if (isMinimumSpendMet) R.color.text else R.color.red
        priceView?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!, color))
        val actionButton = view?.findViewById<Button>(R.id.running_total_bar_action)
        // Only hosts that passed shouldDisable get the enable/disable behaviour. Otherwise the
        // button keeps its normal label and its enabled state is left unchanged.
        if(shouldDisablePrimaryButton) {
            actionButton?.isEnabled = isMinimumSpendMet
            actionButton?.text = if (isMinimumSpendMet) {
                actionButtonText
            } else {
                actionDisabledText
            }
        } else {
            actionButton?.text = actionButtonText
        }

        updateBarVisibility()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateAvailability(event: StoreAvailability) {
        availability = event
        updateBarVisibility()
    }

    private fun updateBarVisibility() {
        view?.visibility = if (canShowEmptyState) View.VISIBLE else View.GONE
        // An empty basket hides the item count and price section.
        view?.findViewById<View>(R.id.running_total_layout)?.visibility = if (currentItemCount == 0) View.GONE else View.VISIBLE
        // For example, a closed store, showsClosedMessage true and zero items shows this layout.
        // Adding any item hides both prompts and shows the running total instead.
        view?.findViewById<View>(R.id.store_closed_layout)?.visibility = if (!availability.isAvailable && showsClosedMessage && currentItemCount == 0) View.VISIBLE else View.GONE
        view?.findViewById<View>(R.id.order_now_layout)?.visibility = if (availability.isAvailable && showsClosedMessage && currentItemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * The label and flag are stored so that later CartChanged events reuse them. The button's text
     * and listener are only applied if the view already exists when this is called.
     */
    fun setOnClickActionAndButtonText(buttonText: String, shouldDisable: Boolean = false, action: (View) -> Unit) {
        shouldDisablePrimaryButton = shouldDisable

        actionButtonText = buttonText

        val actionButton = view?.findViewById<Button>(R.id.running_total_bar_action)
        actionButton?.text = buttonText
        actionButton?.setOnClickListener(action)
    }

    fun setOnClickActionToViewBasket(context: Context) {
        setOnClickActionAndButtonText(getString(R.string.view_basket)) {
            startActivity(Intent(context, BasketActivity::class.java))
        }
    }

    private fun displayOutOfHoursDialog() {
        val dialogBuilder = AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle)
        // Falls back to a generic message when the availability event carries none.
        dialogBuilder.setMessage(availability.message ?: "Please check store opening hours for availability.")
                .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }
}
