/*
 * Lets the activity log a screen view for any page without knowing its class.
 */
package uk.co.alnolia.raider.activity.onboarding

import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

interface OnBoardingFragment {
    fun trackScreenView(analyticsTracker: IRaiderAnalyticsTracker)
}
