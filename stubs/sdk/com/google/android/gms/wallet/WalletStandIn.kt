// Stand-in for Google Pay (play-services-wallet), written for this app: its test switch. Google
// Pay cannot be reached here, so PaymentsClient.isReadyToPay answers false until test code sets
// `readyToPay`. Only test code sets it.
package com.google.android.gms.wallet

object WalletStandIn {
    @JvmStatic
    @Volatile
    var readyToPay = false
}
