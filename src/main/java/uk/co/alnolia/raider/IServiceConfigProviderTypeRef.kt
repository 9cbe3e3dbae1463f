/*
 * A TypeReference subclass giving Kodein IServiceConfigProvider as a runtime type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

internal class IServiceConfigProviderTypeRef : TypeReference<IServiceConfigProvider>()
