// Stand-in for the Braintree Android SDK's CardClient, written for this app. Tokenising answers
// a declined ErrorWithResponse unless BraintreeStandIn.paid is set; then it gives a new nonce that
// names the card's issuer (from the number's leading digits) and ends with its last four digits.
package com.braintreepayments.api

import java.util.UUID

fun interface CardTokenizeCallback {
    fun onResult(cardNonce: CardNonce?, error: Exception?)
}

class CardClient(val braintreeClient: BraintreeClient) {

    fun tokenize(card: Card, callback: CardTokenizeCallback) {
        if (BraintreeStandIn.paid) {
            val digits = card.number.orEmpty().filter(Char::isDigit)
            val issuer = listOf("4" to "visa", "5[1-5]" to "mastercard", "3[47]" to "amex")
                .firstOrNull { Regex("(${it.first}).*").matches(digits) }?.second ?: "unknown"
            callback.onResult(CardNonce("fake-valid-$issuer-nonce-${UUID.randomUUID()}-${digits.takeLast(4)}"), null)
        } else {
            callback.onResult(null, ErrorWithResponse(422, "Card declined"))
        }
    }
}
