/*
 * Runs one Google Pay payment through Braintree and hands the outcome back to the calling
 * activity. onCreate reads the config and amount extras, builds a GooglePayClient with this
 * activity as its listener, and sends the request at once. The outcome arrives through
 * onGooglePaySuccess or onGooglePayFailure, and each sets a result and finishes. A non-cancelable
 * progress dialog is rebuilt on every resume and dismissed on stop. The request fixes the currency
 * to GBP and shipping to GB, and asks for billing and shipping addresses, email and phone.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayClient
import com.braintreepayments.api.GooglePayListener
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.UserCanceledException
import com.google.android.gms.wallet.ShippingAddressRequirements
import com.google.android.gms.wallet.TransactionInfo
import com.google.android.gms.wallet.WalletConstants
import uk.co.alnolia.raider.R

class BraintreeGooglePayActivity : RaiderActivity(), GooglePayListener {
    override var screenName: String = "BraintreeGooglePay"

    lateinit var config: String
    lateinit var amount: String
    var googleCardNonce: GooglePayCardNonce? = null
    var progressDialog: ProgressDialog? = null

    var googlePayClient: GooglePayClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.braintree_googlepay)
        config = intent.getStringExtra(PAYMENT_CONFIG) ?: "null"
        amount = intent.getStringExtra(PAYMENT_AMOUNT) ?: "null"

        // The config string is passed to BraintreeClient as its authorization.
        val braintreeClient = config?.let {
            BraintreeClient(this, it)
        }

        googlePayClient = GooglePayClient(this, braintreeClient!!)
        // The listener is set before requestPayment so that both callbacks have a target.
        googlePayClient?.setListener(this)
        // The request goes out from onCreate, so each onCreate, including one after the activity
        // is recreated, sends a fresh request.
        paywithGoogle()
    }

    override fun onResume() {
        super.onResume()
        // A resume without a stop still has the earlier dialog up, so it is dismissed first.
        progressDialog?.dismiss()
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Processing payment...")
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    override fun onStop() {
        super.onStop()
        // The && short-circuits, so isShowing!! is only evaluated when a dialog exists.
        if (progressDialog != null && progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }
    }

    fun paywithGoogle() {

        val request = GooglePayRequest()

        if (amount == null) return
        // The amount string goes in unchanged as the total; FINAL status marks it as the exact
        // charge, so "12.50" means £12.50.
        request.transactionInfo = TransactionInfo.newBuilder()
            .setTotalPrice(amount)
            .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
            .setCurrencyCode("GBP")
            .build()

        val shippingAddressRequirements = ShippingAddressRequirements.newBuilder()
            .addAllowedCountryCodes(listOf("GB"))
            .build()

        request.isBillingAddressRequired = true
        request.isEmailRequired = true
        request.isShippingAddressRequired = true
        request.shippingAddressRequirements = shippingAddressRequirements
        request.isPhoneNumberRequired = true
        request.googleMerchantName = "null"

        googlePayClient?.requestPayment(this, request)
    }


    override fun onGooglePaySuccess(paymentMethodNonce: PaymentMethodNonce) {
        // The cast expects a GooglePayCardNonce, and the whole nonce object is placed in the
        // result Intent under "nonce".
        val nonce = paymentMethodNonce as GooglePayCardNonce
        val result = Intent().apply {
            putExtra("nonce", nonce)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onGooglePayFailure(error: Exception) {

        // On a user cancel setResult is not called, so the caller gets the default RESULT_CANCELED
        // with no data; any other error sends its message under "error".
        if (error !is UserCanceledException) {
            val result = Intent().apply {
                putExtra("error", error.message)
            }
            setResult(Activity.RESULT_CANCELED, result)
        }

        finish()
    }

    companion object {
        const val PAYMENT_CONFIG = "EXTRA_PAYMENT_CONFIG"
        const val PAYMENT_AMOUNT = "EXTRA_PAYMENT_AMOUNT"
    }

}
