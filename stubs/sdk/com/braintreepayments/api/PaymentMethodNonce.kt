// Stand-in for the Braintree Android SDK's PaymentMethodNonce, written for this app: a nonce
// string standing for a tokenised payment method.
package com.braintreepayments.api

open class PaymentMethodNonce(val string: String)
