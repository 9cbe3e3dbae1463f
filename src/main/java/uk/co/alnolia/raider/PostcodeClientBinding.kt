/*
 * Builds a PostcodeClient from a billboard client and an unauthenticated API, both resolved
 * through Kodein.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.PostcodeClient

internal object PostcodeClientBinding : ( NoArgBindingKodein ) -> PostcodeClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : PostcodeClient
    {
        // Billboard client comes first, then the unauthenticated API, matching the constructor's
        // parameter order.
        return PostcodeClient( kodein.kodein.Instance( PostcodeClientBillboardTypeRef() ),
                kodein.kodein.Instance( PostcodeClientUnauthenticatedApiTypeRef() ) )
    }

}
