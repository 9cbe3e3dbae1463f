/*
 * Adapts a lambda to IGooglePayAvailabilityErrorCallback, forwarding the nullable string
 * unchanged.
 */
package uk.co.alnolia.raider.util

class GooglePayAvailabilityErrorCallback(val function: (result: String?) -> Unit): IGooglePayAvailabilityErrorCallback {
    override fun invoke(result: String?) {
        function(result)
    }
}
