/*
 * Contract exposing a single non-null device identifier string to its consumers.
 */
package uk.co.alnolia.raider.util

interface IDeviceIdProvider {
    val deviceId: String
}
