// Stand-in for Google Pay (play-services-wallet) PaymentData, written for this app: the payment
// data JSON a Google Pay sheet puts in its result Intent, or null when the Intent holds none.
package com.google.android.gms.wallet

import android.content.Intent

class PaymentData private constructor(val json: String) {

    companion object {
        private const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(data: Intent): PaymentData? =
            data.getStringExtra(EXTRA_PAYMENT_DATA)?.let { PaymentData(it) }
    }
}
