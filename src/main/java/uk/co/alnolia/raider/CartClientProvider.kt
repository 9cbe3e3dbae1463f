/*
 * Kodein binding function that builds a CartClient from three untagged container lookups
 * (billboard client, authenticated API and unauthenticated API), in that order, plus the
 * userStoreProvider read from the RaiderApplication given at construction. The billboard client is
 * resolved through an inline anonymous TypeReference, which keeps the generic type as the named
 * ref classes do.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.authenticated.CartClient

internal class CartClientProvider(private val application: RaiderApplication) :
    (NoArgBindingKodein) -> CartClient {

    override fun invoke(binding: NoArgBindingKodein): CartClient {
        val kodein = binding.kodein
        return CartClient(
            kodein.Instance(object : TypeReference<IBillboardClient>() {}, null),
            kodein.Instance(CartClientIAuthenticatedAPIRef(), null),
            kodein.Instance(CartClientIUnauthenticatedAPIRef(), null),
            application.userStoreProvider
        )
    }
}
