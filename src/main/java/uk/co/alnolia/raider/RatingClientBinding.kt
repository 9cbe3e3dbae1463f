/*
 * Kotlin object used as a Kodein binding that builds a RatingClient around the IAuthenticatedAPI
 * resolved from the container, holding no application reference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.RatingClient

internal object RatingClientBinding : (NoArgBindingKodein) -> RatingClient {

    override fun invoke(binding: NoArgBindingKodein) = RatingClient(
        binding.kodein.Instance(type = RatingClientAuthenticatedApiTypeRef())
    )

}
