/*
 * Builds an UnauthenticatedAPI from the application passed to this binding; it makes no Kodein
 * lookups, so it has no container dependencies.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.internal.UnauthenticatedAPI

internal class UnauthenticatedApiBinding( private val application : RaiderApplication ) : ( NoArgBindingKodein )
            -> UnauthenticatedAPI
{
    override fun invoke( kodein : NoArgBindingKodein ) : UnauthenticatedAPI
    {
        return UnauthenticatedAPI( application )
    }
}
