/*
 * Models how an order is paid, either through Google or with a stored card, as serializable
 * values. Each subclass passes its own fields up to the shared name, token and nonce.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

sealed class PaymentMethod(val name: String,
                           val token: String? = null,
                           var nonce: String? = null): Serializable {
    data class Google(val gNonce: String? = null) : PaymentMethod("Pay with Google", nonce = gNonce)

    data class Card(val cardName: String,
                    val cardType: Type,
                    val cardToken: String? = null,
                    var cardNonce: String? = null
    ): PaymentMethod(cardName, cardToken, cardNonce) {
        enum class Type { UNKNOWN, VISA, MASTERCARD, AMERICAN_EXPRESS}
    }
}
