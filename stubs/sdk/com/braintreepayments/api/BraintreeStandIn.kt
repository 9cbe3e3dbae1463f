// Stand-in for the Braintree Android SDK, written for this app. Braintree is a billing service that
// cannot be reached here, so every stand-in client answers unpaid (declined, failed, not ready)
// until test code sets `paid`. Only test code sets these fields.
package com.braintreepayments.api

import java.util.UUID

object BraintreeStandIn {
    /** When true, cards tokenise, 3-D Secure passes and Google Pay returns a nonce. */
    @JvmStatic
    @Volatile
    var paid = false

    /** The shipping address the Google Pay sheet hands back when paid (the user's pick there). */
    @JvmStatic
    @Volatile
    var googlePayShippingAddress = PostalAddress()

    /** The email the Google Pay sheet hands back when paid and the request asks for one. */
    @JvmStatic
    @Volatile
    var googlePayEmail = ""

    internal fun newNonce(): String = "fake-valid-nonce-" + UUID.randomUUID()
}
