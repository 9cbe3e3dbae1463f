// Stand-in for the Braintree Android SDK's ThreeDSecureClient, written for this app. Unless
// BraintreeStandIn.paid is set, verification fails with an ErrorWithResponse; when paid, the
// request's nonce passes through verified. Results are reported at once, on the caller's thread.
package com.braintreepayments.api

import androidx.fragment.app.FragmentActivity

fun interface ThreeDSecureResultCallback {
    fun onResult(threeDSecureResult: ThreeDSecureResult?, error: Exception?)
}

class ThreeDSecureClient(val braintreeClient: BraintreeClient) {
    private var listener: ThreeDSecureListener? = null

    constructor(activity: FragmentActivity, braintreeClient: BraintreeClient) : this(braintreeClient)

    fun setListener(listener: ThreeDSecureListener?) {
        this.listener = listener
    }

    /**
     * Unlike the real client, which sends a lookup to the gateway, this sends nothing and ignores
     * the amount.
     */
    fun performVerification(activity: FragmentActivity, request: ThreeDSecureRequest, callback: ThreeDSecureResultCallback) {
        val nonce = request.nonce
        when {
            !BraintreeStandIn.paid -> callback.onResult(null, ErrorWithResponse(422, "3-D Secure verification failed"))
            nonce.isNullOrEmpty() -> callback.onResult(null, ErrorWithResponse(422, "A nonce is required"))
            else -> callback.onResult(ThreeDSecureResult(CardNonce(nonce)), null)
        }
    }

    /**
     * Unlike the real client, this shows the user no challenge.
     */
    fun continuePerformVerification(activity: FragmentActivity, request: ThreeDSecureRequest, result: ThreeDSecureResult) {
        val listener = listener ?: return
        if (BraintreeStandIn.paid) {
            listener.onThreeDSecureSuccess(result)
        } else {
            listener.onThreeDSecureFailure(ErrorWithResponse(422, "3-D Secure verification failed"))
        }
    }

    fun continuePerformVerification(
        activity: FragmentActivity,
        request: ThreeDSecureRequest,
        result: ThreeDSecureResult,
        callback: ThreeDSecureResultCallback,
    ) {
        if (BraintreeStandIn.paid) {
            callback.onResult(result, null)
        } else {
            callback.onResult(null, ErrorWithResponse(422, "3-D Secure verification failed"))
        }
    }
}
