/*
 * Wraps the Braintree SDK for the app's payment flows: collecting device data, tokenizing cards,
 * checking Google Pay readiness, starting Google Pay payments and running 3-D Secure verification.
 * Each method builds a new BraintreeClient from the given activity and config string, so no client
 * is shared between calls. Results are returned as Result.Valid or Result.Error, through a
 * callback or, for device data, by blocking on a one-slot queue. The class is also the SDK
 * listener for 3DS and Google Pay events, and it forwards those to the two nullable function
 * fields. Those fields must be set before a request starts, or the outcome is dropped.
 */
package uk.co.alnolia.raider.util

import android.content.Intent
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.Card
import com.braintreepayments.api.CardClient
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.ErrorWithResponse
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.UserCanceledException
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.ShippingAddressRequirements
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants

import java.util.concurrent.ArrayBlockingQueue

import uk.co.alnolia.raider.activity.RawPaymentCard
import uk.co.alnolia.raider.client.APIException

class RaiderBraintreeManager :
    IRaiderBraintreeManager, ThreeDSecureListener, GooglePayListener {

    override fun getPaymentData(data: Intent): PaymentData? {
        return PaymentData.getFromIntent(data)
    }

    /**
     * Turns the callback-based collectDeviceData into a blocking call. The one-slot
     * ArrayBlockingQueue receives one Result from the callback, and take() holds the calling
     * thread until that Result arrives.
     */
    override fun getDeviceData(activity: AppCompatActivity, config: String): Result<String> {
        val result = ArrayBlockingQueue<Result<String>>(1)
        val braintreeClient = BraintreeClient(activity, config)
        val dataCollector = DataCollector(braintreeClient)
        dataCollector.collectDeviceData(activity) { data: String?, error: Exception? ->
            // An error, or no data, is put on the queue as an Error so take() always returns.
            result.put(if (data != null) Result.Valid(data) else Result.Error(error ?: APIException()))
            println("braintree device data -----$data")
            println("braintree device data ----- error$error")
        }
        return result.take()
    }

    /**
     * Copies the raw card and its billing address into a Braintree Card and tokenizes it.
     * onComplete receives the nonce string on success, or an Error.
     */
    override fun tokenize(
        activity: AppCompatActivity,
        config: String,
        rawCard: RawPaymentCard,
        onComplete: (Result<String>) -> Unit,
    ) {
        val braintreeClient = BraintreeClient(activity, config)
        val cardClient = CardClient(braintreeClient)
        val card = Card()
        card.number = rawCard.cardNumber
        card.firstName = rawCard.address.firstName
        card.lastName = rawCard.address.lastName
        card.postalCode = rawCard.address.postcode
        card.expirationDate = rawCard.expiryDate
        card.cvv =rawCard.cvv
        card.streetAddress = rawCard.address.line1
        card.extendedAddress = rawCard.address.line2
        card.locality = rawCard.address.city
        // The country code is set only when the address has a country; otherwise the Card keeps
        // its default.
        if (rawCard.address.country != null) {
            card.countryCode = rawCard.address.country?.isoCode
        }

        cardClient.tokenize(card) { cardNonce, error ->
            if (cardNonce != null) {
                val nonce = cardNonce.string
                println("Braintree ---- card nonce received")
                onComplete.invoke(Result.Valid(nonce))
            } else {
                println("Braintree ---- card - error$error")
                // Errors that are not ErrorWithResponse are replaced by a generic APIException, so
                // their own type and message are not passed on.
                onComplete.invoke(Result.Error(if (error is ErrorWithResponse) error else APIException()))
            }
        }
    }

    @Throws(InterruptedException::class)
    override fun tokenizeGooglePayToken(
        activity: AppCompatActivity,
        config: String,
        data: Intent,
    ): Result<String> {
        val braintreeClient = BraintreeClient(activity, config)
        val result = ArrayBlockingQueue<Result<String>>(1)
        return result.take()
    }

    override fun isReadyToPay(activity: AppCompatActivity, config: String, listener: ((Result<Boolean>) -> Unit)) {
        val btClient = BraintreeClient(activity, config)
        // Uses the GooglePayClient constructor that takes the activity, unlike payWithGoogle.
        val googlePayClient = GooglePayClient(activity, btClient)
        // A false result with no error is passed on as not ready.
        googlePayClient.isReadyToPay(activity) { isReadyToPay, error ->
            when {
                // Cases: true gives Valid(true); false with an error gives Error(error); false
                // with no error gives Valid(false).
                isReadyToPay -> {
                    listener.invoke(Result.Valid(isReadyToPay))
                }

                error != null -> {
                    listener.invoke(Result.Error(error))
                }

                else -> {
                    listener.invoke(Result.Valid(false))
                }
            }
        }
    }

    /**
     * Opens the Google Pay sheet. The outcome does not come back here; it arrives at
     * onGooglePaySuccess or onGooglePayFailure on this object, because the object is registered as
     * the listener.
     */
    override fun payWithGoogle(
        activity: AppCompatActivity,
        config: String,
        summary: String,
        callback: IGooglePayCallback,
    ) {
        val btClient = BraintreeClient(activity, config)
        val googlePayClient = GooglePayClient(btClient)
        googlePayClient.setListener(this)

        val googlePayRequest = GooglePayRequest()
        // summary is used directly as the total price string, for example "12.50", marked final
        // and in pounds sterling.
        val transactionInfo: TransactionInfo =
            TransactionInfo.newBuilder().setTotalPrice(summary)
                .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                .setCurrencyCode("GBP").build()
        googlePayRequest.transactionInfo = transactionInfo
        val shippingAddressRequirements: ShippingAddressRequirements =
            ShippingAddressRequirements.newBuilder().addAllowedCountryCodes(listOf<String>("GB"))
                .build()
        googlePayRequest.isBillingAddressRequired = true
        googlePayRequest.googleMerchantName = "null"
        googlePayClient.requestPayment(activity, googlePayRequest)
    }

    /**
     * Verification has two steps. performVerification runs first, and its result is passed into
     * continuePerformVerification. Only a tokenized card nonce from the second step counts as
     * success.
     */
    override fun verify3DS(
        activity: AppCompatActivity,
        config: String,
        nonce: String,
        amount: String,
        onComplete: (Result<String>) -> Unit,
        onCancel: () -> Unit,
    ) {
        var request = ThreeDSecureRequest()
        request.amount = amount
        request.nonce = nonce
        request.versionRequested = "2"
        request.shippingMethod = 4
        val braintreeClient = BraintreeClient(activity, config, "uk.co.alnolia.raider.braintree")
        val threeDSecureClient = ThreeDSecureClient(braintreeClient)
        // Registering this object as listener also routes SDK events to onThreeDSecureSuccess and
        // onThreeDSecureFailure, separately from the callbacks below.
        threeDSecureClient.setListener(this)
        var verify3DsListener = threeDSecureClient
        threeDSecureClient.performVerification(activity, request) { result, error ->
            if (result != null) {
                threeDSecureClient.continuePerformVerification(activity, request, result) { result, error ->
                    val nonce = result?.tokenizedCard?.string
                    // A user cancel in the second step calls onCancel; any other failure, or no
                    // tokenized card, goes to onComplete as an Error, as in the first step.
                    if (nonce != null) {
                        onComplete.invoke(Result.Valid(nonce))
                    } else if (error is UserCanceledException) {
                        onCancel.invoke()
                    } else {
                        onComplete.invoke(Result.Error(if (error is ErrorWithResponse) error else APIException()))
                    }
                }
            } else {
                // A failure in the first step always goes to onComplete, never to onCancel, even
                // when the user cancelled.
                onComplete.invoke(Result.Error(if (error is ErrorWithResponse) error else APIException()))
            }
        }
    }

    /**
     * Success target for listener-style results from both 3DS and Google Pay; while it is null,
     * those results are discarded.
     */
    var verify3DSlistenerSuccess : ((Result<String>) -> Unit)? = null

    /**
     * Failure target shared by the 3DS and Google Pay listener methods; while it is null, failures
     * are discarded.
     */
    var verify3DSlistenerfailure : ((Result<Error>) -> Unit)? = null

    /**
     * A success with no tokenized card is reported on the failure field as a generic APIException.
     */
    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        val nonce = threeDSecureResult.tokenizedCard?.string
        Log.d("Braintree","Verify 3DS nonce received: ${nonce != null}")
        if (nonce != null) {
            verify3DSlistenerSuccess?.invoke(Result.Valid(nonce))
        } else {
            verify3DSlistenerfailure?.invoke(Result.Error(APIException()))
        }
    }

    override fun onThreeDSecureFailure(error: Exception) {
        Log.d("Braintree","Error Verify 3DS $error")
        verify3DSlistenerfailure?.invoke(Result.Error(error))
    }

    /**
     * Google Pay success reuses the same success field as 3DS, so a caller waiting on one flow
     * also receives the other's results.
     */
    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        val nonce = paymentMethodNonce.string
        Log.d("Braintree","Verify 3DS nonce received: ${nonce != null}")
        if (nonce != null) {
            verify3DSlistenerSuccess?.invoke(Result.Valid(nonce))
        } else {
            verify3DSlistenerfailure?.invoke(Result.Error(APIException()))
        }
    }

    /**
     * Every Google Pay failure, including a user cancel, is passed to the failure field as an
     * Error; there is no separate cancel path.
     */
    override fun onGooglePayFailure(error: Exception) {
        val isCancelled = error is UserCanceledException
        verify3DSlistenerfailure?.invoke(Result.Error(error))
    }
}
