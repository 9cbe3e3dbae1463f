// Stand-in for the Braintree Android SDK's CardNonce, written for this app: the nonce of a
// tokenised card.
package com.braintreepayments.api

class CardNonce(string: String) : PaymentMethodNonce(string)
