// Stand-in for the Braintree Android SDK's GooglePayClient, written for this app. Unless
// BraintreeStandIn.paid is set, Google Pay is not ready and a payment request fails; when paid,
// a request with transaction info gives a GooglePayCardNonce carrying
// BraintreeStandIn.googlePayShippingAddress (and googlePayEmail when the request asks for it). Results are reported at once, on the caller's thread.
package com.braintreepayments.api

import android.content.Context
import androidx.fragment.app.FragmentActivity

fun interface GooglePayIsReadyToPayCallback {
    fun onResult(isReadyToPay: Boolean, error: Exception?)
}

class GooglePayClient(val braintreeClient: BraintreeClient) {
    private var listener: GooglePayListener? = null

    constructor(activity: FragmentActivity, braintreeClient: BraintreeClient) : this(braintreeClient)

    fun setListener(listener: GooglePayListener?) {
        this.listener = listener
    }

    fun isReadyToPay(context: Context, callback: GooglePayIsReadyToPayCallback) {
        callback.onResult(BraintreeStandIn.paid, null)
    }

    fun requestPayment(activity: FragmentActivity, request: GooglePayRequest) {
        val listener = listener ?: return
        when {
            !BraintreeStandIn.paid -> listener.onGooglePayFailure(Exception("Google Pay is not ready to pay"))
            request.transactionInfo == null -> listener.onGooglePayFailure(Exception("Transaction info is required"))
            else -> listener.onGooglePaySuccess(
                GooglePayCardNonce(BraintreeStandIn.newNonce(), BraintreeStandIn.googlePayShippingAddress,
                    if (request.isEmailRequired) BraintreeStandIn.googlePayEmail else "")
            )
        }
    }
}
