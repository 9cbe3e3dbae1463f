/*
 * Type token NotificationTokenClientBinding uses to resolve IDeviceIdProvider from Kodein by
 * generic type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IDeviceIdProvider

internal class NotificationTokenClientDeviceIdProviderTypeRef : TypeReference<IDeviceIdProvider>() {}
