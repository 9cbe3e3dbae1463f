/*
 * Base for the app's fragments: fills the Kodein injector from the application when attached and
 * logs screen views through the injected analytics tracker.
 */
package uk.co.alnolia.raider.fragment

import android.content.Context

import androidx.fragment.app.Fragment

import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

abstract class RaiderFragment : Fragment(), TrackFragment, KodeinInjected {
    override val injector = KodeinInjector()
    val analyticsTracker by injector.instance<IRaiderAnalyticsTracker>()
    abstract var screenName: String

    /**
     * Returns false by default, meaning the fragment did not handle back.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no activity attached, injection is skipped and injected members cannot resolve.
        val applicationContext = (activity ?: return).application as RaiderApplication
        injector.inject(applicationContext.kodeinContext)
    }

    override fun onResume() {
        super.onResume()
        analyticsTracker.trackScreenView(screenName)
    }

    override fun trackScreenView(className: String?) {
        // Null class names send no event.
        className ?: return
        analyticsTracker.trackScreenView(screenName, className)
    }
}
