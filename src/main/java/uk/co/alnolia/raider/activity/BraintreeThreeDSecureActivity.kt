/*
 * Performs 3-D Secure verification of an existing card nonce through Braintree and returns the
 * verified nonce string, or an error, to the calling activity. onCreate reads the config, amount
 * and nonce extras, builds a ThreeDSecureClient that reports back to this activity, and calls
 * verify3DS. The lookup step either continues into the verification flow or ends with
 * RESULT_CANCELED. The continued flow reports through onThreeDSecureSuccess or
 * onThreeDSecureFailure, and each of these finishes the activity. A non-cancelable progress dialog
 * is rebuilt on every resume and dismissed on stop.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.ThreeDSecureClient
import com.braintreepayments.api.ThreeDSecureListener
import com.braintreepayments.api.ThreeDSecureRequest
import com.braintreepayments.api.ThreeDSecureResult
import com.braintreepayments.api.UserCanceledException
import uk.co.alnolia.raider.R

class BraintreeThreeDSecureActivity : RaiderActivity(), ThreeDSecureListener {
    override var screenName: String = "BraintreeThreeDSecurePayment"

    var config: String? = null
    var nonce: String? = null
    var amount: String? = null
    var progressDialog: ProgressDialog? = null

    var threeDSecureClient: ThreeDSecureClient? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.braintree_threedsecure)

        config = intent.getStringExtra(PAYMENT_CONFIG) ?: "null"
        amount = intent.getStringExtra(PAYMENT_AMOUNT) ?: "null"
        nonce = intent.getStringExtra(PAYMENT_NONCE) ?: "null"

        val braintreeClient = config?.let {
            BraintreeClient(this, it)
        }
        threeDSecureClient = if (braintreeClient != null) {
            ThreeDSecureClient(this, braintreeClient)
        } else null
        // All later client calls use safe calls, so without a client no verification is sent.
        threeDSecureClient?.setListener(this)

        verify3DS()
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
        if (progressDialog != null && progressDialog?.isShowing!!) {
            progressDialog?.dismiss()
        }

    }

    fun verify3DS() {
        val request: ThreeDSecureRequest = ThreeDSecureRequest()
        request.amount = amount
        request.nonce = nonce
        request.shippingMethod = 4
        // Requests version 2 of the 3-D Secure protocol.
        request.versionRequested = "2"

        // The callback gets either a lookup or an error; a lookup is passed on to
        // continuePerformVerification, whose outcome comes back through the listener methods
        // rather than through this lambda.
        threeDSecureClient?.performVerification(this, request) { threeDSecureLookup, error ->
            if (threeDSecureLookup != null) {
                threeDSecureClient?.continuePerformVerification(this, request, threeDSecureLookup)
            } else {
                val result = Intent().apply {
                    // The error can be null here, which puts a null "error" extra in the result.
                    putExtra("error", error?.message)
                }
                setResult(Activity.RESULT_CANCELED, result)
                finish()
            }
        }
    }

    override fun onThreeDSecureSuccess(threeDSecureResult: ThreeDSecureResult) {
        // Only the nonce's string is returned, so the caller receives a String extra "nonce",
        // which is null when tokenizedCard is null.
        val cardNonce = threeDSecureResult.tokenizedCard
        val nonceString = cardNonce?.string

        val result = Intent().apply {
            putExtra("nonce", nonceString)
        }
        setResult(Activity.RESULT_OK, result)

        finish()
    }

    override fun onThreeDSecureFailure(error: java.lang.Exception) {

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
        const val PAYMENT_NONCE = "EXTRA_PAYMENT_NONCE"
    }
}
