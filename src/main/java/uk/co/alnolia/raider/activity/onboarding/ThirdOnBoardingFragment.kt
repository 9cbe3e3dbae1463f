/*
 * Shows the third onboarding screen and reports a fixed screen label to an analytics tracker. Its
 * message is filled from a string resource using the promised delivery time from the injected
 * service configuration.
 */
package uk.co.alnolia.raider.activity.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.fragment.RaiderFragment
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

class ThirdOnBoardingFragment : RaiderFragment(), OnBoardingFragment {

    /**
     * Supplied through the injector delegate, so it must be resolvable by the time onCreateView
     * reads it.
     */
    private val serviceConfigProvider: IServiceConfigProvider by injector.instance()

    override var screenName = "Onboarding: Screen 3"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreate(savedInstanceState)
        val view = inflater.inflate(R.layout.onboarding_screen_3, container, false)
        val serviceConfig = serviceConfigProvider.serviceConfig
        // The lookup runs on the newly inflated layout, which is not attached to the container.
        // The onboarding_3 string must take one format argument, and promisedDeliveryTime fills
        // it.
        view.findViewById<TextView>(R.id.onboarding_message).text =
            getString(R.string.onboarding_3, serviceConfig.promisedDeliveryTime)
        return view
    }

    override fun trackScreenView(analyticsTracker: IRaiderAnalyticsTracker) {
        analyticsTracker.trackScreenView("Onboarding: Screen 3")
    }
}
