/*
 * Hands Kodein the application's featureFlagManager rather than building one; the property is read
 * on each invoke.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.FeatureFlagManager

internal class FeatureFlagManagerBinding( private val application: RaiderApplication ) : ( NoArgBindingKodein ) -> FeatureFlagManager
{
    override fun invoke( kodein : NoArgBindingKodein ) : FeatureFlagManager
    {
        return application.featureFlagManager
    }

}
