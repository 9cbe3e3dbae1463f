/*
 * Builds a NectarCardClient from a billboard client and an authenticated API, both resolved
 * through Kodein.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.NectarCardClient

internal object NectarCardClientBinding : ( NoArgBindingKodein ) -> NectarCardClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : NectarCardClient
    {
        // Each type reference names only an interface, so the lookup reaches whichever binding
        // Kodein holds for that interface.
        return NectarCardClient( kodein.kodein.Instance( NectarCardClientBillboardTypeRef() ),
                kodein.kodein.Instance( NectarCardClientAuthenticatedApiTypeRef() ) )
    }
}
