/*
 * Contract for receiving a non-null nonce string from a Google Pay flow.
 */
package uk.co.alnolia.raider.util

interface IGooglePayCallback {
    fun invoke(nonce: String)
}
