package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.KodeinAwareBase
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.PhoneVerificationAttemptClient
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

/**
 * Builds PhoneVerificationAttemptClient. It uses the same two dependencies as PhoneClient but
 * resolves them through its own type keys.
 */
internal object PhoneVerificationAttemptClientBinding : Function1<NoArgBindingKodein, PhoneVerificationAttemptClient> {
    override fun invoke(it : NoArgBindingKodein) : PhoneVerificationAttemptClient {
        // Order matters: billboard client, then unauthenticated API. The null tag means only
        // untagged bindings are considered.
        return PhoneVerificationAttemptClient((it as KodeinAwareBase).kodein.Instance(PhoneVerificationAttemptClientBillboardTypeRef(), null) as IBillboardClient,
                (it as KodeinAwareBase).kodein.Instance(PhoneVerificationAttemptClientUnauthenticatedApiTypeRef(), null) as IUnauthenticatedAPI)
    }
}
