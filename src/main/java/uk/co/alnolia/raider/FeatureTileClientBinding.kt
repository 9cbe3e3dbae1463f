/*
 * Kotlin object used as a Kodein binding that builds a FeatureTileClient around the
 * IUnauthenticatedAPI resolved from the container, so it needs no application reference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.FeatureTileClient

internal object FeatureTileClientBinding : (NoArgBindingKodein) -> FeatureTileClient {

    override fun invoke(binding: NoArgBindingKodein) = FeatureTileClient(
        binding.kodein.Instance(type = FeatureTileClientUnauthenticatedApiTypeRef())
    )

}
