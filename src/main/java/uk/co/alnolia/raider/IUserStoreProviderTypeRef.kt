/*
 * Kodein TypeReference subclass whose generic argument captures IUserStoreProvider at runtime.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

internal class IUserStoreProviderTypeRef : TypeReference<IUserStoreProvider>()
