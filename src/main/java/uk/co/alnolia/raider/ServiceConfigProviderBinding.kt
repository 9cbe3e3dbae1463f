/*
 * Kotlin object used as a Kodein binding whose invoke creates a new ServiceConfigProvider with no
 * container dependencies.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object ServiceConfigProviderBinding : (NoArgBindingKodein) -> ServiceConfigProvider {

    override fun invoke(binding: NoArgBindingKodein) = ServiceConfigProvider()

}
