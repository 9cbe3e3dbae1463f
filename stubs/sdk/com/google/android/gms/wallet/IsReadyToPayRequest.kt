// Stand-in for Google Pay (play-services-wallet) IsReadyToPayRequest, written for this app: the
// payment methods a readiness check asks about.
package com.google.android.gms.wallet

class IsReadyToPayRequest private constructor(val allowedPaymentMethods: List<Int>) {

    class Builder internal constructor() {
        private val allowedPaymentMethods = ArrayList<Int>()

        fun addAllowedPaymentMethod(paymentMethod: Int): Builder {
            allowedPaymentMethods.add(paymentMethod)
            return this
        }

        fun build(): IsReadyToPayRequest = IsReadyToPayRequest(allowedPaymentMethods.toList())
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
