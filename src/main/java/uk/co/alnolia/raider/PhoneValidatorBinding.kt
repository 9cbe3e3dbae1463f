/*
 * Kotlin object used as a Kodein binding whose invoke returns a new PhoneValidator, needing
 * nothing from the container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.PhoneValidator

internal object PhoneValidatorBinding : (NoArgBindingKodein) -> PhoneValidator {

    override fun invoke(binding: NoArgBindingKodein) = PhoneValidator()

}
