/*
 * Turns a captured address-and-token pair into a function that adds device data, yielding the
 * triple (address, token, deviceData).
 */
package uk.co.alnolia.raider.activity

import kotlin.Pair
import kotlin.Triple
import uk.co.alnolia.raider.domain.UserAddress

private class AddressTokenDeviceData(private val pair: Pair<UserAddress, String>) : (String) -> Triple<UserAddress, String, String> {
    override fun invoke(deviceData: String) = Triple(pair.first, pair.second, deviceData)
}
