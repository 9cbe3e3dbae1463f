package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import kotlin.jvm.internal.Lambda
import uk.co.alnolia.raider.client.authenticated.OrdersClient

/**
 * Builds an OrdersClient from the untagged billboard client and authenticated API; the arity of 1
 * matches invoke's single parameter.
 */
internal object OrdersClientProvider : Lambda<OrdersClient>(1), (NoArgBindingKodein) -> OrdersClient {
    override fun invoke(provider: NoArgBindingKodein): OrdersClient {
        val kodein = provider.kodein
        return OrdersClient(
            kodein.Instance(OrdersClientIBillboardClientRef(), null),
            kodein.Instance(OrdersClientIAuthenticatedAPIRef(), null)
        )
    }
}
