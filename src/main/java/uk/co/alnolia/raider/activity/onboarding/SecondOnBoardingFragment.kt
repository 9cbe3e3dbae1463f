/*
 * Shows the second onboarding screen by inflating a fixed layout, and reports the label
 * "Onboarding: Screen 2" to an analytics tracker when asked for a screen view.
 */
package uk.co.alnolia.raider.activity.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.fragment.RaiderFragment
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

class SecondOnBoardingFragment : RaiderFragment(), OnBoardingFragment {

    override var screenName = "Onboarding: Screen 2"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        return inflater.inflate(R.layout.onboarding_screen_2, container, false)
    }

    /**
     * Sends a literal label rather than reading screenName, so both strings need editing together
     * to keep the tracked and declared names in step.
     */
    override fun trackScreenView(analyticsTracker: IRaiderAnalyticsTracker) {
        analyticsTracker.trackScreenView("Onboarding: Screen 2")
    }
}
