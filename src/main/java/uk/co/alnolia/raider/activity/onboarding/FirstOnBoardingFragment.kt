/*
 * Builds the first onboarding page. It inflates the layout and fills the first message from a
 * format string that uses the cart item limit from the injected service config. The second message
 * comes from a fixed string. The activity calls trackScreenView through OnBoardingFragment to log
 * this page by name.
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

class FirstOnBoardingFragment : RaiderFragment(), OnBoardingFragment {

    /**
     * Kodein resolves this on first access, which happens in onCreateView.
     */
    private val serviceConfigProvider by instance<IServiceConfigProvider>()

    override var screenName = "Onboarding: Screen 1"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreate(savedInstanceState)

        val rootView = inflater.inflate(R.layout.onboarding_screen_1, container, false)
        val serviceConfig = serviceConfigProvider.serviceConfig
        val messageView = rootView.findViewById<TextView>(R.id.onboarding_message)
        val secondMessageView = rootView.findViewById<TextView>(R.id.onboarding_message_1)

        // The item limit is the only format argument of this string.
        messageView.text = getString(R.string.onboarding_1, serviceConfig.itemsPerCartLimit)
        secondMessageView.text = getString(R.string.boarding_1)

        return rootView
    }

    override fun trackScreenView(analyticsTracker: IRaiderAnalyticsTracker) {
        analyticsTracker.trackScreenView("Onboarding: Screen 1")
    }
}
