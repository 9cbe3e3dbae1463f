package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import kotlin.jvm.internal.Lambda
import uk.co.alnolia.raider.util.RaiderGooglePayManager

internal object RaiderGooglePayManagerProvider :
    Lambda<RaiderGooglePayManager>(1), (NoArgBindingKodein) -> RaiderGooglePayManager {

    /**
     * Ignores the container argument; every invocation constructs a new RaiderGooglePayManager.
     */
    override fun invoke(singleton: NoArgBindingKodein) = RaiderGooglePayManager()
}
