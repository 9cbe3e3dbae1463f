// Stand-in for Google Analytics (play-services-analytics) ecommerce ProductAction, written for
// this app: the action ("&pa") and transaction hit parameters.
package com.google.android.gms.analytics.ecommerce

class ProductAction(action: String) {
    internal val params = linkedMapOf("&pa" to action)

    fun setTransactionId(transactionId: String): ProductAction = put("&ti", transactionId)

    fun setTransactionRevenue(revenue: Double): ProductAction = put("&tr", revenue.toString())

    fun setTransactionShipping(shipping: Double): ProductAction = put("&ts", shipping.toString())

    fun setTransactionAffiliation(affiliation: String): ProductAction = put("&ta", affiliation)

    private fun put(key: String, value: String): ProductAction {
        params[key] = value
        return this
    }

    companion object {
        const val ACTION_PURCHASE = "purchase"
    }
}
