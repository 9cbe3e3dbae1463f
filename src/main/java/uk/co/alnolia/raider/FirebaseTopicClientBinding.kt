/*
 * Builds a FirebaseTopicClient for Kodein, resolving each of its three dependencies through its
 * own type reference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.FirebaseTopicClient

/**
 * Besides the billboard client, this client needs both the authenticated and unauthenticated APIs.
 */
internal object FirebaseTopicClientBinding : ( NoArgBindingKodein ) -> FirebaseTopicClient
{
    override fun invoke( kodein : NoArgBindingKodein ) : FirebaseTopicClient
    {
        // Arguments follow the constructor order: billboard client, then authenticated API, then
        // unauthenticated API.
        return FirebaseTopicClient( kodein.kodein.Instance( FirebaseTopicClientBillboardTypeRef() ),
                kodein.kodein.Instance( FirebaseTopicClientAuthenticatedApiTypeRef() ),
                kodein.kodein.Instance( FirebaseTopicClientUnauthenticatedApiTypeRef() ) )

    }

}
