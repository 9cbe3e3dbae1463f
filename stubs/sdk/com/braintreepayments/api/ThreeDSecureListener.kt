// Stand-in for the Braintree Android SDK's ThreeDSecureListener, written for this app: how
// ThreeDSecureClient.continuePerformVerification reports its outcome when given no callback.
package com.braintreepayments.api

interface ThreeDSecureListener {
    fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult)
    fun onThreeDSecureFailure(error: Exception)
}
