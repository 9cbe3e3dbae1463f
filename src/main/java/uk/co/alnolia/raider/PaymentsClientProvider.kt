/*
 * Kodein binding function that resolves the untagged IBillboardClient and IAuthenticatedAPI from
 * the binding's container and passes them, in that order, to a new PaymentsClient.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.PaymentsClient

internal object PaymentsClientProvider : (NoArgBindingKodein) -> PaymentsClient {
    override fun invoke(binding: NoArgBindingKodein): PaymentsClient {
        val kodein = binding.kodein
        return PaymentsClient(
            kodein.Instance(PaymentsClientIBillboardClientRef(), null),
            kodein.Instance(PaymentsClientIAuthenticatedAPIRef(), null)
        )
    }
}
