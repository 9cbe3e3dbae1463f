/*
 * Builds a new FeedbackClient on each invoke from two untagged Kodein lookups, an IBillboardClient
 * and then an IUnauthenticatedAPI, passed in that order.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.FeedbackClient

internal object FeedbackClientBinding : Function1<NoArgBindingKodein, FeedbackClient> {
    override fun invoke(binding : NoArgBindingKodein) : FeedbackClient {
        return FeedbackClient(binding.kodein.Instance(FeedbackClientBillboardTypeRef(), null),
                binding.kodein.Instance(FeedbackClientUnauthenticatedApiTypeRef(), null))
    }
}
