/*
 * Contract for receiving a boolean Google Pay availability answer from a check.
 */
package uk.co.alnolia.raider.util

interface IGooglePayAvailabilityCallback {
    fun invoke(result: Boolean)
}
