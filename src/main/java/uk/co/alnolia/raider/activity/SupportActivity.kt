package uk.co.alnolia.raider.activity

import android.os.Bundle
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.analytics.AnalyticsScreens

/**
 * The customer support screen opened from the menu drawer.
 */
class SupportActivity : RootActivity() {

    override var screenName = AnalyticsScreens.CUSTOMER_SUPPORT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.support)
        // Shown in the toolbar by styleToolbar in RootActivity.onPostCreate.
        title = getString(R.string.customer_support)
    }
}
