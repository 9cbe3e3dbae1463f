package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.PhoneClient

/**
 * Builds PhoneClient from the billboard client and the unauthenticated API. Both are resolved
 * again on each invocation.
 */
internal object PhoneClientBinding : Function1<NoArgBindingKodein, PhoneClient> {
    override fun invoke(binding : NoArgBindingKodein) : PhoneClient {
        // The container must return the bound interface type. A mismatched binding fails here
        // with ClassCastException.
        return PhoneClient(binding.kodein.Instance(PhoneClientBillboardTypeRef(), null),
                binding.kodein.Instance(PhoneClientUnauthenticatedApiTypeRef(), null))
    }
}
