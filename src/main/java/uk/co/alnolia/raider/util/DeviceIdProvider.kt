/*
 * Reads the Android ID once, at construction, and uses an empty string when the setting returns
 * null.
 */
package uk.co.alnolia.raider.util

import android.content.Context
import android.provider.Settings

class DeviceIdProvider(val context: Context) : IDeviceIdProvider {

    override val deviceId: String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
