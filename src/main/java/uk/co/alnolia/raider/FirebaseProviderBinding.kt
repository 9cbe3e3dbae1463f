/*
 * Kotlin object used as a Kodein binding whose invoke creates a new FirebaseProvider with no
 * container dependencies.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.FirebaseProvider

internal object FirebaseProviderBinding : (NoArgBindingKodein) -> FirebaseProvider {

    override fun invoke(binding: NoArgBindingKodein) = FirebaseProvider()

}
