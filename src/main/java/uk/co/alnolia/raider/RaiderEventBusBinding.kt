/*
 * Wraps a newly created EventBus in a RaiderEventBus on each invoke, so every call gets its own
 * underlying bus.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import org.greenrobot.eventbus.EventBus
import uk.co.alnolia.raider.util.RaiderEventBus

internal object RaiderEventBusBinding : ( NoArgBindingKodein ) -> RaiderEventBus
{
    override fun invoke( kodein : NoArgBindingKodein ) : RaiderEventBus
    {
        return RaiderEventBus( EventBus() )
    }
}
