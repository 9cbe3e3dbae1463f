/*
 * Hands Kodein the application's userStoreProvider, read on each invoke, rather than constructing
 * a provider.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal class UserStoreProviderBinding( private val application: RaiderApplication ) : ( NoArgBindingKodein ) -> UserStoreProvider
{
    override fun invoke( kodein : NoArgBindingKodein ) : UserStoreProvider
    {
        return application.userStoreProvider
    }
}
