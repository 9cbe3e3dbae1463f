package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.FeedbackClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

/**
 * Builds FeedbackClient from the billboard client and the unauthenticated API.
 */
internal object FeedbackClientBinding : Function1<NoArgBindingKodein, FeedbackClient> {
    override fun invoke(it : NoArgBindingKodein) : FeedbackClient {
        // Argument order follows the constructor: billboard client, then API.
        return FeedbackClient((it as KodeinAwareBase).kodein.Instance(FeedbackClientBillboardTypeRef(), null) as IBillboardClient,
                (it as KodeinAwareBase).kodein.Instance(FeedbackClientUnauthenticatedApiTypeRef(), null) as IUnauthenticatedAPI)
    }
}
