/*
 * Builds a Debouncer around whatever IClock Kodein resolves, so its time source comes from the
 * container's clock binding.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.Debouncer

internal object DebouncerBinding : ( NoArgBindingKodein ) -> Debouncer
{
    override fun invoke( kodein : NoArgBindingKodein ) : Debouncer
    {
        return Debouncer( kodein.kodein.Instance( DebouncerClockTypeRef() ) )
    }
}
