// Stand-in for the Braintree Android SDK's UserCanceledException, written for this app: the user
// left a payment flow.
package com.braintreepayments.api

class UserCanceledException(message: String) : Exception(message)
