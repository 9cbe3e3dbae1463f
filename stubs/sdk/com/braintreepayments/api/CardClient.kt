// Stand-in for the Braintree Android SDK's CardClient, written for this app. Tokenising answers
// a declined ErrorWithResponse unless BraintreeStandIn.paid is set; then it gives a new nonce.
package com.braintreepayments.api

fun interface CardTokenizeCallback {
    fun onResult(cardNonce: CardNonce?, error: Exception?)
}

class CardClient(val braintreeClient: BraintreeClient) {

    fun tokenize(card: Card, callback: CardTokenizeCallback) {
        if (BraintreeStandIn.paid) {
            callback.onResult(CardNonce(BraintreeStandIn.newNonce()), null)
        } else {
            callback.onResult(null, ErrorWithResponse(422, "Card declined"))
        }
    }
}
