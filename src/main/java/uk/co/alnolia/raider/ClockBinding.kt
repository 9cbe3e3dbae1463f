/*
 * Supplies Kodein with a Clock, constructing a new one with no dependencies on each invoke.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.Clock

internal object ClockBinding : ( NoArgBindingKodein ) -> Clock
{
    override fun invoke( kodein : NoArgBindingKodein ) : Clock
    {
        return Clock()
    }
}
