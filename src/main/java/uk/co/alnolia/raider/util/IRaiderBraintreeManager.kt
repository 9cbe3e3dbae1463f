/*
 * Defines the payment operations, most of which take the activity and a config string. They check
 * Google Pay readiness, launch Google Pay, turn returned data or a raw card into a Result string,
 * collect device data and run 3DS verification. Asynchronous methods report through lambdas.
 * tokenizeGooglePayToken and getDeviceData return a Result directly, and the first declares
 * InterruptedException because it may wait.
 */
package uk.co.alnolia.raider.util

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.wallet.PaymentData
import uk.co.alnolia.raider.activity.RawPaymentCard

interface IRaiderBraintreeManager {
    fun isReadyToPay(activity: AppCompatActivity, config: String, listener: (result: Result<Boolean>) -> Unit)
    fun payWithGoogle(activity: AppCompatActivity, config: String, summary: String, callback: IGooglePayCallback)
    @Throws(InterruptedException::class)
    fun tokenizeGooglePayToken(activity: AppCompatActivity, config: String, data: Intent): Result<String>
    fun getPaymentData(data: Intent): PaymentData?
    fun tokenize(activity: AppCompatActivity, config: String, rawCard: RawPaymentCard, onComplete: (result: Result<String>) -> Unit)
    fun getDeviceData(activity: AppCompatActivity, config: String): Result<String>
    fun verify3DS(activity: AppCompatActivity, config: String, nonce: String, amount: String, onComplete: (Result<String>) -> Unit, onCancel: () -> Unit)
}
