/*
 * Adapts a lambda to IGooglePayCallback, passing each nonce string straight through.
 */
package uk.co.alnolia.raider.util

class GooglePayCallback(val function: (nonce: String) -> Unit): IGooglePayCallback {
    override fun invoke(nonce: String) {
        function(nonce)
    }
}
