/*
 * Reads the email and shipping address from Google Pay results and checks whether Google Pay can
 * be used. The address can come from raw PaymentData JSON or from a Braintree GooglePayCardNonce.
 * Both address methods split the full name the same way: every word but the last becomes the first
 * name, and the last word becomes the last name. The JSON variant throws on any missing key, while
 * the nonce variant puts empty strings in place of nulls. isReadyToPay picks the production or
 * test wallet environment from BuildConfig and reports through separate result and error
 * callbacks.
 */
package uk.co.alnolia.raider.util

import android.app.Activity

import com.braintreepayments.api.GooglePayCardNonce
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

import kotlin.math.max

import uk.co.alnolia.raider.BuildConfig
import uk.co.alnolia.raider.domain.AddressForm

import org.json.JSONException
import org.json.JSONObject

class RaiderGooglePayManager : IRaiderGooglePayManager {

    @Throws(JSONException::class)
    override fun getEmailFromPaymentData(paymentData: JSONObject): String {
        return paymentData.getString("email")
    }

    @Throws(JSONException::class)
    override fun getShippingAddressFromPaymentData(paymentData: JSONObject): AddressForm {
        val shippingAddress = paymentData.getJSONObject("shippingAddress")
        val name = shippingAddress.getString("name")
        val split = name.split(" ")
        // Example: "Mary Ann Smith" splits into 3 parts, so subList(0, 2) gives "Mary Ann" and
        // last gives "Smith". A single word such as "Cher" uses max(0, 1) = 1, so it becomes both
        // the first and the last name.
        val firstName = split.subList(0, max(split.size - 1,1)).joinToString(" ")
        val lastName = split.last()
        val address1 = shippingAddress.getString("address1")
        // getString throws JSONException when a key is absent, so address2 and phoneNumber must be
        // present for the whole call to succeed.
        val address2 = shippingAddress.getString("address2")
        val city = shippingAddress.getString("locality")
        val postCode = shippingAddress.getString("postalCode")
        val phoneNumber = shippingAddress.getString("phoneNumber")
        return AddressForm(
            firstName = firstName,
            lastName = lastName,
            mobilePhoneNumber = phoneNumber,
            line1 = address1,
            line2 = address2,
            city = city,
            postcode = postCode
        )
    }

    override fun getShippingAddressFromGooglePaymentNonce(googlePaymentNonce: GooglePayCardNonce): AddressForm {
        val shippingAddress = googlePaymentNonce.shippingAddress
        val name = shippingAddress.recipientName
        val split = name?.split(" ")
        // A null recipientName gives empty first and last names instead of throwing.
        val firstName = split?.subList(0, max(split.size - 1,1))?.joinToString(" ") ?: ""
        val lastName = split?.last() ?: ""
        val address1 = shippingAddress.streetAddress ?: ""
        val address2 = shippingAddress.extendedAddress ?: ""
        val city = shippingAddress.locality  ?: ""
        val postCode = shippingAddress.postalCode  ?: ""
        val phoneNumber = shippingAddress.phoneNumber  ?: ""
        return AddressForm(
            firstName = firstName,
            lastName = lastName,
            mobilePhoneNumber = phoneNumber,
            line1 = address1 ,
            line2 = address2,
            city = city,
            postcode = postCode
        )
    }

    override fun isReadyToPay(
        activity: Activity,
        callback: IGooglePayAvailabilityCallback,
        errorCallback: IGooglePayAvailabilityErrorCallback
    ) {
        // Release builds query the production wallet and all other builds the test wallet, so
        // readiness can differ between build types.
        val walletsOptions = Wallet.WalletOptions
            .Builder()
            .setEnvironment(
                if (BuildConfig.RELASE_MODE) {
                    WalletConstants.ENVIRONMENT_PRODUCTION
                } else {
                    WalletConstants.ENVIRONMENT_TEST
                }
            )
            .build()

        val paymentsClient = Wallet.getPaymentsClient(activity, walletsOptions)

        // Readiness is checked for both plain cards and tokenized cards.
        val request = IsReadyToPayRequest.newBuilder()
            .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
            .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD).build()

        val task = paymentsClient.isReadyToPay(request)
        task.addOnCompleteListener { completedTask ->
            try {
                // A null task result counts as not ready. If the task failed with an ApiException,
                // getResult rethrows it, and its message, which may be null, goes to
                // errorCallback.
                callback.invoke(completedTask.getResult(ApiException::class.java) ?: false)
            } catch (exception: ApiException) {
                errorCallback.invoke(exception.message)
            }
        }
    }
}
