/*
 * Builds a CategoryClient from two Kodein lookups and the user store provider of the application
 * passed in.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.CategoryClient

internal class CategoryClientBinding( private val application : RaiderApplication ) : ( NoArgBindingKodein ) -> CategoryClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : CategoryClient
    {
        // The middle argument comes from the application property rather than the container, and
        // is read on every invoke.
        return CategoryClient( kodein.kodein.Instance( CategoryClientBillboardTypeRef() ),
                application.userStoreProvider,
                kodein.kodein.Instance( CategoryClientUnauthenticatedApiTypeRef() ) )
    }
}
