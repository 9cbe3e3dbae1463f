// Stand-in for Google Pay (play-services-wallet) Wallet, written for this app: builds the wallet
// options and hands out a PaymentsClient; nothing talks to Google Pay.
package com.google.android.gms.wallet

import android.app.Activity

object Wallet {

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_TEST

            fun setEnvironment(environment: Int): Builder {
                this.environment = environment
                return this
            }

            fun build(): WalletOptions = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions): PaymentsClient = PaymentsClient(options)
}
