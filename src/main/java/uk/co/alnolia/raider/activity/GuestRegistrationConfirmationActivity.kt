/*
 * Shows the confirmation screen after a guest places an order. It reads a CreatedOrder from the
 * launching intent, fills in the delivery window and the signed-in user's email, and sets up a
 * button that opens order tracking. onCreate must set the layout before the three helpers run,
 * because each helper finds its views with findViewById. The delivery window uses the configured
 * promised delivery time: ASAP orders show it as a single figure, and scheduled orders show a
 * start and an end time.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.CreatedOrder

class GuestRegistrationConfirmationActivity : RootActivity() {

    companion object {
        val EXTRA_ORDER = "${GuestRegistrationConfirmationActivity::class.java.simpleName}.EXTRA_ORDER"
    }

    private val serviceConfigProvider: IServiceConfigProvider by injector.instance()

    override var screenName: String = "Guest Registration Confirmation"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.guest_registration_confirmation)

        // The non-nullable cast throws if the extra is absent or holds another type, so any caller
        // must supply a CreatedOrder under EXTRA_ORDER.
        val createdOrder = intent.getSerializableExtra(EXTRA_ORDER) as CreatedOrder

        displayDeliveryPeriod(createdOrder)
        displayEmailConfirmation()
        setUpTrackOrderButton(createdOrder)
    }

    private fun displayDeliveryPeriod(order: CreatedOrder) {
        val deliveryWindowTextView = findViewById<TextView>(R.id.delivery_window)
        val promisedDeliveryTime = serviceConfigProvider.serviceConfig.promisedDeliveryTime
        if (order.asap) {
            deliveryWindowTextView.text =
                getString(R.string.estimated_delivery_period_asap, promisedDeliveryTime)

        } else {
            // A scheduled order's time must match this pattern, including the seconds and a zone
            // offset, or parse throws.
            val deliveryTime = DateTime.parse(order.deliveryTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
            // promisedDeliveryTime counts as minutes here: a parsed 18:30 with a value of 45 shows
            // the window 18:30 to 19:15.
            val deliveryTimePlus = deliveryTime.plusMinutes(promisedDeliveryTime)

            deliveryWindowTextView.text = getString(R.string.estimated_delivery_period_late_delivery,
                deliveryTime.toString("HH:mm", Locale.UK),
                deliveryTimePlus.toString("HH:mm", Locale.UK))
        }
    }

    private fun displayEmailConfirmation() {
        val emailTextView = findViewById<TextView>(R.id.email_address)
        emailTextView.text = userStoreProvider.userStore.userAuthentication?.email
    }

    private fun setUpTrackOrderButton(order: CreatedOrder) {
        val trackOrderButton = findViewById<View>(R.id.track_order)
        trackOrderButton.setOnClickListener {
            val intent = Intent(this, TrackOrderActivity::class.java)
            intent.putExtra(TrackOrderActivity.EXTRA_ORDER_NUMBER, order.number)
            startActivityWithSharedToolbar(intent)
        }
    }
}
