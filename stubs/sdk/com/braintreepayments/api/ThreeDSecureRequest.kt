// Stand-in for the Braintree Android SDK's ThreeDSecureRequest, written for this app: the fields
// the app sets before 3-D Secure verification.
package com.braintreepayments.api

class ThreeDSecureRequest {
    var amount: String? = null
    var nonce: String? = null
    var versionRequested: String? = null
    var shippingMethod: Int = 0
}
