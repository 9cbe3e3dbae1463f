// Stand-in for Google Pay (play-services-wallet) WalletConstants, written for this app: the
// constants the app passes to the wallet requests.
package com.google.android.gms.wallet

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
    const val PAYMENT_METHOD_CARD = 1
    const val PAYMENT_METHOD_TOKENIZED_CARD = 2
    const val TOTAL_PRICE_STATUS_FINAL = 3
}
