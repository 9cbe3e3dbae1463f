/*
 * Hosts the marketing-preferences registration step for guests in a single fragment container,
 * with the toolbar hidden. The `CPMSummary` from the launching intent is handed to the fragment.
 * When the fragment calls `finishScreen`, the activity returns `RESULT_OK` to its caller.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.view.View
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.fragment.RegistrationMarketingPreferencesFragment

class GuestRegistrationActivity : SubActivity(), RegistrationMarketingPreferencesFragment.Callback {
    companion object {
        const val EXTRA_CPM = "cpm_extra"
    }
    override var screenName: String = "Guest Registration"
    private var cpmSummary: CPMSummary? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_frag_container)
        findViewById<View>(R.id.toolbarWithProgresBar).visibility = View.GONE
        // The extra is required. A missing or differently typed value makes this cast throw.
        cpmSummary = intent.getSerializableExtra(EXTRA_CPM) as CPMSummary
        val frag = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // only added on a fresh start to avoid stacking duplicates.
        if (frag !is RegistrationMarketingPreferencesFragment) {
            val fragment = RegistrationMarketingPreferencesFragment.newInstance(intent.getSerializableExtra(EXTRA_CPM) as CPMSummary)
            fragment.setCallback(this)
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        }
    }

    override fun finishScreen() {
        // The result is set before `finish` so the caller receives `RESULT_OK`.
        setResult(RESULT_OK)
        finish()
    }
}
