// Stand-in for the Braintree Android SDK's ErrorWithResponse, written for this app: the gateway's
// refusal (here, a declined card or failed 3-D Secure) with its HTTP status.
package com.braintreepayments.api

class ErrorWithResponse(val statusCode: Int, message: String) : Exception(message)
