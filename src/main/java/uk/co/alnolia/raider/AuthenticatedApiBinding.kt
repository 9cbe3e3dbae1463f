/*
 * Kodein no-arg binding that assembles an AuthenticatedAPI from the container's authentication
 * client, an AuthenticationRequiredPoster wrapped around the container's event bus, and a new
 * UserStore over the application.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.internal.AuthenticatedAPI
import uk.co.alnolia.raider.storage.UserStore

internal class AuthenticatedApiBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> AuthenticatedAPI {

    /**
     * Both lookups run on each invoke, so those bindings must exist in the container by then.
     */
    override fun invoke(binding: NoArgBindingKodein) = AuthenticatedAPI(
        binding.kodein.Instance(type = AuthenticatedApiAuthenticationClientTypeRef()),
        AuthenticationRequiredPoster(binding.kodein.Instance(type = AuthenticatedApiEventBusTypeRef())),
        UserStore(application)
    )

}
