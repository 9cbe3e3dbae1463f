/*
 * Builds an AddressesClient for Kodein by resolving both of its dependencies from the container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.authenticated.AddressesClient

internal object AddressesClientBinding : ( NoArgBindingKodein ) -> AddressesClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : AddressesClient
    {
        // Billboard client comes first and authenticated API second, matching the constructor's
        // parameter order.
        return AddressesClient( kodein.kodein.Instance( AddressesClientBillboardTypeRef() ),
                kodein.kodein.Instance( AddressesClientAuthenticatedApiTypeRef() ) )
    }
}
