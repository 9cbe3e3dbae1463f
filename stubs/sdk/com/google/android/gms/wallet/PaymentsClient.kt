// Stand-in for Google Pay (play-services-wallet) PaymentsClient, written for this app.
// isReadyToPay answers false unless WalletStandIn.readyToPay is set and the request allows a
// payment method; the answer is a completed real Task (play-services-tasks).
package com.google.android.gms.wallet

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PaymentsClient internal constructor(val options: Wallet.WalletOptions) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> =
        Tasks.forResult(WalletStandIn.readyToPay && request.allowedPaymentMethods.isNotEmpty())
}
