/*
 * Contract for reading a shipping address and an email out of Google Pay results, and for checking
 * readiness. Reading from payment-data JSON may throw JSONException and may return null. The
 * nonce-based address is never null. Readiness answers through the two callback objects.
 */
package uk.co.alnolia.raider.util

import android.app.Activity
import com.braintreepayments.api.GooglePayCardNonce
import org.json.JSONException
import org.json.JSONObject
import uk.co.alnolia.raider.domain.AddressForm

interface IRaiderGooglePayManager {
    @Throws(JSONException::class)
    fun getShippingAddressFromPaymentData(paymentData: JSONObject): AddressForm?
    fun getShippingAddressFromGooglePaymentNonce(googlePaymentNonce: GooglePayCardNonce): AddressForm
    @Throws(JSONException::class)
    fun getEmailFromPaymentData(paymentData: JSONObject): String?
    fun isReadyToPay(activity: Activity, callback: IGooglePayAvailabilityCallback, errorCallback: IGooglePayAvailabilityErrorCallback)
}
