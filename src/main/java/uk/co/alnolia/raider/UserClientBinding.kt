package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.UserClient

/**
 * Builds UserClient from two container lookups. Unlike the phone, predictive search and feedback
 * clients, it takes the authenticated API rather than the unauthenticated one.
 */
internal object UserClientBinding : Function1<NoArgBindingKodein, UserClient> {
    override fun invoke(binding : NoArgBindingKodein) : UserClient {
        // Arguments are positional and must match the constructor: billboard client first, then
        // the API. A null tag selects the untagged binding. Kodein throws if either type is
        // unbound.
        return UserClient(binding.kodein.Instance(UserClientBillboardTypeRef(), null),
                binding.kodein.Instance(UserClientAuthenticatedApiTypeRef(), null))
    }
}
