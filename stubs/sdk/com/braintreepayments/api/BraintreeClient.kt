// Stand-in for the Braintree Android SDK's BraintreeClient, written for this app. It only holds
// the authorization (client token) and return scheme; nothing is sent to the payment gateway.
package com.braintreepayments.api

import android.content.Context

class BraintreeClient(
    val context: Context,
    val authorization: String,
    val returnUrlScheme: String? = null,
)
