/*
 * Binding function that creates a new RaiderBraintreeManager with no container lookups on each
 * invocation.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.RaiderBraintreeManager

internal object RaiderBraintreeManagerProvider :
    (NoArgBindingKodein) -> RaiderBraintreeManager {

    override fun invoke(binding: NoArgBindingKodein) = RaiderBraintreeManager()
}
