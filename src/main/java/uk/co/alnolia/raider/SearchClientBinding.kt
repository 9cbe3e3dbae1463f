/*
 * Kodein no-arg binding that assembles a SearchClient from the container's billboard client, the
 * application's userStoreProvider and both API variants. Unlike the other bindings, it declares
 * its type tokens inline as anonymous TypeReference subclasses instead of named classes.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.SearchClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class SearchClientBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> SearchClient {

    override fun invoke(binding: NoArgBindingKodein) = SearchClient(
        binding.kodein.Instance(type = object : TypeReference<IBillboardClient>() {}),
        application.userStoreProvider,
        binding.kodein.Instance(type = object : TypeReference<IAuthenticatedAPI>() {}),
        binding.kodein.Instance(type = object : TypeReference<IUnauthenticatedAPI>() {})
    )

}
