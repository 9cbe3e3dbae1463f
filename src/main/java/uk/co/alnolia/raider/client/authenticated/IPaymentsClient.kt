package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.util.Result

/**
 * Payment operations for the authenticated user, each returning a Result. savePaymentToken carries
 * no value on success, and getNonce exchanges a token already associated with the user for a
 * payment method nonce.
 */
interface IPaymentsClient {

    /**
     * Returns a list of payment methods that can be used by the authenticated user when placing an order.
     * @return A list of [PaymentMethod]s
     */
    fun getPaymentMethods(): Result<List<PaymentMethod>>

    /**
     * Returns the payment client configuration string
     * @return The clientConfig
     */
    fun getClientConfig(): Result<String>

    /**
     * Returns the payment method nonce associated with a payment token
     * @param fromToken - A token relating to a payment method associated with the authenticated user
     * @return A string containing the payment method nonce
     */
    fun getNonce(fromToken: String): Result<String>

    /**
     * Saves a deviceData string and paymentToken against the authenticated user, allowing
     * the payment method to be associated to the user.
     * @param paymentToken - A paymentToken
     * @param deviceData - A deviceData string
     */
    fun savePaymentToken(paymentToken: String, deviceData: String): Result<Unit>
}
