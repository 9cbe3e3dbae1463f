/*
 * Hands out a new Validator on each invoke; it needs nothing from the Kodein container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.Validator

internal object ValidatorBinding : Function1<NoArgBindingKodein, Validator> {
    override fun invoke(binding : NoArgBindingKodein) : Validator {
        return Validator()
    }
}
