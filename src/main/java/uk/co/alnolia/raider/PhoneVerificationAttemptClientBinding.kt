/*
 * Builds a new PhoneVerificationAttemptClient on each invoke, taking the untagged IBillboardClient
 * and IUnauthenticatedAPI from Kodein in that argument order.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.PhoneVerificationAttemptClient

internal object PhoneVerificationAttemptClientBinding : Function1<NoArgBindingKodein, PhoneVerificationAttemptClient> {
    override fun invoke(binding : NoArgBindingKodein) : PhoneVerificationAttemptClient {
        // Either lookup throws if its type has no untagged binding in the container.
        return PhoneVerificationAttemptClient(binding.kodein.Instance(PhoneVerificationAttemptClientBillboardTypeRef(), null),
                binding.kodein.Instance(PhoneVerificationAttemptClientUnauthenticatedApiTypeRef(), null))
    }
}
