/*
 * Binding function that creates a new RaiderGooglePayManager with no container lookups on each
 * invocation.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.RaiderGooglePayManager

internal object RaiderGooglePayManagerProvider :
    (NoArgBindingKodein) -> RaiderGooglePayManager {

    override fun invoke(binding: NoArgBindingKodein) = RaiderGooglePayManager()
}
