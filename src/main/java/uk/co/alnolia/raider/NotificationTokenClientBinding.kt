/*
 * Kotlin object used as a Kodein binding that builds a NotificationTokenClient purely from
 * container lookups, each through its own type token.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.NotificationTokenClient

internal object NotificationTokenClientBinding : (NoArgBindingKodein) -> NotificationTokenClient {

    /**
     * Billboard client, authenticated API and device ID provider are looked up on every invoke, so
     * all three must be registered first.
     */
    override fun invoke(binding: NoArgBindingKodein) = NotificationTokenClient(
        binding.kodein.Instance(type = NotificationTokenClientBillboardTypeRef()),
        binding.kodein.Instance(type = NotificationTokenClientAuthenticatedApiTypeRef()),
        binding.kodein.Instance(type = NotificationTokenClientDeviceIdProviderTypeRef())
    )

}
