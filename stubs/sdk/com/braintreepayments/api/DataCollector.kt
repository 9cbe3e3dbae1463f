// Stand-in for the Braintree Android SDK's DataCollector, written for this app. It answers a
// small device-data JSON string with a fresh correlation id; nothing is collected or sent.
package com.braintreepayments.api

import android.content.Context
import java.util.UUID

fun interface DataCollectorCallback {
    fun onResult(deviceData: String?, error: Exception?)
}

class DataCollector(val braintreeClient: BraintreeClient) {

    fun collectDeviceData(context: Context, callback: DataCollectorCallback) {
        val correlationId = UUID.randomUUID().toString().replace("-", "")
        callback.onResult("{\"correlation_id\":\"$correlationId\"}", null)
    }
}
