// Stand-in for the Braintree Android SDK's ThreeDSecureResult, written for this app: the outcome
// of a 3-D Secure lookup or challenge, holding the verified card nonce.
package com.braintreepayments.api

class ThreeDSecureResult(val tokenizedCard: CardNonce?)
