/*
 * Kodein binding function that builds an AuthenticationClient around the untagged
 * IBillboardClient, which it resolves from the container the binding context carries.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.internal.AuthenticationClient

internal object AuthenticationClientProvider :
    (NoArgBindingKodein) -> AuthenticationClient {

    override fun invoke(binding: NoArgBindingKodein) =
        AuthenticationClient(binding.kodein.Instance(AuthenticationClientIBillboardClientRef(), null))
}
