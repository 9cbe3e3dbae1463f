/*
 * Builds a KeepMePostedClient from a billboard client and an unauthenticated API, both resolved
 * through Kodein.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.KeepMePostedClient

internal object KeepMePostedClientBinding : ( NoArgBindingKodein ) -> KeepMePostedClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : KeepMePostedClient
    {
        // No authenticated API is passed here, unlike the Firebase topic and Nectar card clients.
        return KeepMePostedClient( kodein.kodein.Instance( KeepMePostedClientBillboardTypeRef() ),
                kodein.kodein.Instance( KeepMePostedClientUnauthenticatedApiTypeRef() ) )
    }
}
