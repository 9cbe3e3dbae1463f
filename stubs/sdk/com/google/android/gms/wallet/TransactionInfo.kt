// Stand-in for Google Pay (play-services-wallet) TransactionInfo, written for this app: the price,
// its status and currency of a Google Pay request.
package com.google.android.gms.wallet

class TransactionInfo private constructor(
    val totalPrice: String?,
    val totalPriceStatus: Int,
    val currencyCode: String?,
) {

    class Builder internal constructor() {
        private var totalPrice: String? = null
        private var totalPriceStatus = 0
        private var currencyCode: String? = null

        fun setTotalPrice(totalPrice: String): Builder {
            this.totalPrice = totalPrice
            return this
        }

        fun setTotalPriceStatus(totalPriceStatus: Int): Builder {
            this.totalPriceStatus = totalPriceStatus
            return this
        }

        fun setCurrencyCode(currencyCode: String): Builder {
            this.currencyCode = currencyCode
            return this
        }

        fun build(): TransactionInfo = TransactionInfo(totalPrice, totalPriceStatus, currencyCode)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
