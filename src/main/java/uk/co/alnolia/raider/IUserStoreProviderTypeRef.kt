package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

/**
 * IUserStoreProvider is resolved from this package, so no import is needed.
 */
class IUserStoreProviderTypeRef : TypeReference<IUserStoreProvider>()
