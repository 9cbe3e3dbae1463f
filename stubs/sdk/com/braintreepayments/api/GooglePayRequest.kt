// Stand-in for the Braintree Android SDK's GooglePayRequest, written for this app: the fields the
// app sets on a Google Pay request.
package com.braintreepayments.api

import com.google.android.gms.wallet.ShippingAddressRequirements
import com.google.android.gms.wallet.TransactionInfo

class GooglePayRequest {
    var transactionInfo: TransactionInfo? = null
    var isBillingAddressRequired = false
    var isEmailRequired = false
    var isShippingAddressRequired = false
    var shippingAddressRequirements: ShippingAddressRequirements? = null
    var isPhoneNumberRequired = false
    var googleMerchantName: String? = null
}
