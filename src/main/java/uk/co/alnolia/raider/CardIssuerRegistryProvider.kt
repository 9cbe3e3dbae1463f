/*
 * Binding function that ignores the Kodein context and returns the CardIssuerRegistry given at
 * construction, so every resolution shares that one instance.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.CardIssuerRegistry

internal class CardIssuerRegistryProvider(private val cardIssuerRegistry: CardIssuerRegistry) :
    (NoArgBindingKodein) -> CardIssuerRegistry {

    override fun invoke(binding: NoArgBindingKodein) = cardIssuerRegistry
}
