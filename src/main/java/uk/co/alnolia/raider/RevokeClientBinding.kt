/*
 * Kodein binding that builds a RevokeClient from the container's billboard client and device ID
 * provider.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.RevokeClient
import uk.co.alnolia.raider.storage.UserStore

internal class RevokeClientBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> RevokeClient {

    /**
     * Each invoke constructs a new UserStore over the application instead of resolving one from
     * the container.
     */
    override fun invoke(binding: NoArgBindingKodein) = RevokeClient(
        binding.kodein.Instance(type = RevokeClientBillboardTypeRef()),
        binding.kodein.Instance(type = RevokeClientDeviceIdProviderTypeRef()),
        UserStore(application)
    )

}
