/*
 * Kodein TypeReference subclass whose generic argument records IDeviceIdProvider at runtime.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IDeviceIdProvider

internal class IDeviceIdProviderTypeRef : TypeReference<IDeviceIdProvider>()
