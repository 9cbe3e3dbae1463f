/*
 * Kodein binding function that resolves the untagged IBillboardClient and IUnauthenticatedAPI from
 * the binding's container and passes them, in that order, to a new DeliverySlotsClient.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.DeliverySlotsClient

internal object DeliverySlotsClientProvider :
    (NoArgBindingKodein) -> DeliverySlotsClient {

    override fun invoke(binding: NoArgBindingKodein): DeliverySlotsClient {
        val kodein = binding.kodein
        return DeliverySlotsClient(
            kodein.Instance(DeliverySlotsClientIBillboardClientRef(), null),
            kodein.Instance(DeliverySlotsClientIUnauthenticatedAPIRef(), null)
        )
    }
}
