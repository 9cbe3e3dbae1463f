/*
 * Both dependencies come from the Kodein container carried by the binding context, each through
 * its own TypeReference subclass so that the generic interface type survives erasure. They are
 * passed by position, with the billboard client first.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.OrdersClient

/**
 * Builds an OrdersClient from the untagged billboard client and authenticated API.
 */
internal object OrdersClientProvider : (NoArgBindingKodein) -> OrdersClient {
    override fun invoke(binding: NoArgBindingKodein): OrdersClient {
        val kodein = binding.kodein
        return OrdersClient(
            kodein.Instance(OrdersClientIBillboardClientRef(), null),
            kodein.Instance(OrdersClientIAuthenticatedAPIRef(), null)
        )
    }
}
