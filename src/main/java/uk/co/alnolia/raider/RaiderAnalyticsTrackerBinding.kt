package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.google.android.gms.analytics.Tracker
import uk.co.alnolia.raider.util.RaiderAnalyticsTracker

/**
 * The application and the Analytics Tracker are fixed when this factory is constructed. Only
 * IAppsFlyerManager comes from the container.
 */
internal class RaiderAnalyticsTrackerBinding(val application: RaiderApplication, val gaTracker: Tracker) : Function1<NoArgBindingKodein, RaiderAnalyticsTracker> {
    override fun invoke(binding : NoArgBindingKodein) : RaiderAnalyticsTracker {
        // Throws if IAppsFlyerManager has no untagged binding, and with ClassCastException if the
        // bound instance is of another type.
        return RaiderAnalyticsTracker(application, gaTracker, binding.kodein.Instance(RaiderAnalyticsTrackerAppsFlyerManagerTypeRef(), null))
    }
}
