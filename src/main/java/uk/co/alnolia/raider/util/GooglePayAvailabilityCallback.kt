/*
 * Adapts a Kotlin lambda to IGooglePayAvailabilityCallback by forwarding the boolean.
 */
package uk.co.alnolia.raider.util

class GooglePayAvailabilityCallback(val function: (result: Boolean) -> Unit): IGooglePayAvailabilityCallback {
    override fun invoke(result: Boolean) {
        function(result)
    }
}
