package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.PhoneClient
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

/**
 * Builds PhoneClient from the billboard client and the unauthenticated API. Both are resolved
 * again on each invocation.
 */
internal object PhoneClientBinding : Function1<NoArgBindingKodein, PhoneClient> {
    override fun invoke(it : NoArgBindingKodein) : PhoneClient {
        // The casts assume the container returns the bound interface type. A mismatched binding
        // fails here with ClassCastException.
        return PhoneClient((it as KodeinAwareBase).kodein.Instance(PhoneClientBillboardTypeRef(), null) as IBillboardClient,
                (it as KodeinAwareBase).kodein.Instance(PhoneClientUnauthenticatedApiTypeRef(), null) as IUnauthenticatedAPI)
    }
}
