/*
 * Kodein binding function that resolves the untagged IBillboardClient and IUnauthenticatedAPI from
 * the binding's container and passes them, in that order, to a new AvailabilityClient.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.AvailabilityClient

internal object AvailabilityClientProvider :
    (NoArgBindingKodein) -> AvailabilityClient {

    override fun invoke(binding: NoArgBindingKodein): AvailabilityClient {
        val kodein = binding.kodein
        return AvailabilityClient(
            kodein.Instance(AvailabilityClientIBillboardClientRef(), null),
            kodein.Instance(AvailabilityClientIUnauthenticatedAPIRef(), null)
        )
    }
}
