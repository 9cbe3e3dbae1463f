/*
 * Contract for receiving a nullable string on the error path of availability checks.
 */
package uk.co.alnolia.raider.util

interface IGooglePayAvailabilityErrorCallback {
    fun invoke(result: String?)
}
