/*
 * Type token RevokeClientBinding uses to resolve IDeviceIdProvider from Kodein.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IDeviceIdProvider

internal class RevokeClientDeviceIdProviderTypeRef : TypeReference<IDeviceIdProvider>() {}
