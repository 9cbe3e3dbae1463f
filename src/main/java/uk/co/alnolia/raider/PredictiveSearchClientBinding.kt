package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.PredictiveSearchClient
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

/**
 * Builds PredictiveSearchClient from the billboard client and the unauthenticated API.
 */
internal object PredictiveSearchClientBinding : Function1<NoArgBindingKodein, PredictiveSearchClient> {
    override fun invoke(it : NoArgBindingKodein) : PredictiveSearchClient {
        // Positional arguments: billboard client first, then the API. The null tag picks untagged
        // bindings.
        return PredictiveSearchClient((it as KodeinAwareBase).kodein.Instance(PredictiveSearchClientBillboardTypeRef(), null) as IBillboardClient,
                (it as KodeinAwareBase).kodein.Instance(PredictiveSearchClientUnauthenticatedApiTypeRef(), null) as IUnauthenticatedAPI)
    }
}
