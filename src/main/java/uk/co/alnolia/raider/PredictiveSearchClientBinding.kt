/*
 * Builds a new PredictiveSearchClient on each invoke from the IBillboardClient and
 * IUnauthenticatedAPI bound without a tag in the Kodein container, passed in that order.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.PredictiveSearchClient

internal object PredictiveSearchClientBinding : Function1<NoArgBindingKodein, PredictiveSearchClient> {
    override fun invoke(binding : NoArgBindingKodein) : PredictiveSearchClient {
        return PredictiveSearchClient(binding.kodein.Instance(PredictiveSearchClientBillboardTypeRef(), null),
                binding.kodein.Instance(PredictiveSearchClientUnauthenticatedApiTypeRef(), null))
    }
}
