// Stand-in for the Braintree Android SDK's Card, written for this app: the card fields the app
// fills in before tokenising.
package com.braintreepayments.api

class Card {
    var number: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var postalCode: String? = null
    var expirationDate: String? = null
    var cvv: String? = null
    var streetAddress: String? = null
    var extendedAddress: String? = null
    var locality: String? = null
    var countryCode: String? = null
}
