// Stand-in for the Braintree Android SDK's GooglePayListener, written for this app: how
// GooglePayClient.requestPayment reports its outcome.
package com.braintreepayments.api

interface GooglePayListener {
    fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce)
    fun onGooglePayFailure(error: Exception)
}
