/*
 * Supplies Kodein with a RaiderCrashManager, built with no arguments and no container lookups on
 * each invoke.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.RaiderCrashManager

internal object RaiderCrashManagerBinding : ( NoArgBindingKodein ) -> RaiderCrashManager
{
    override fun invoke( kodein : NoArgBindingKodein ) : RaiderCrashManager
    {
        return RaiderCrashManager()
    }

}
