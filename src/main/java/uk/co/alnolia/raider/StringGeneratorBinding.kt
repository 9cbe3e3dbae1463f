/*
 * Kotlin object used as a Kodein binding whose invoke returns a new StringGenerator, resolving
 * nothing from the container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.StringGenerator

internal object StringGeneratorBinding : (NoArgBindingKodein) -> StringGenerator {

    override fun invoke(binding: NoArgBindingKodein) = StringGenerator()

}
