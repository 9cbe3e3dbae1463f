/*
 * Kodein no-arg binding that builds a HomePageClient from the billboard client and both API
 * variants resolved from the container, plus the application's userStoreProvider.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.HomePageClient

internal class HomePageClientBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> HomePageClient {

    /**
     * Arguments are positional: billboard, unauthenticated API, authenticated API, then the store
     * provider.
     */
    override fun invoke(binding: NoArgBindingKodein) = HomePageClient(
        binding.kodein.Instance(type = HomePageClientBillboardTypeRef()),
        binding.kodein.Instance(type = HomePageClientUnauthenticatedApiTypeRef()),
        binding.kodein.Instance(type = HomePageClientAuthenticatedApiTypeRef()),
        application.userStoreProvider
    )

}
