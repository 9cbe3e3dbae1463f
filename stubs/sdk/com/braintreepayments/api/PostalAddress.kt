// Stand-in for the Braintree Android SDK's PostalAddress, written for this app: the address
// fields the app reads from a Google Pay nonce.
package com.braintreepayments.api

class PostalAddress(
    var recipientName: String? = null,
    var streetAddress: String? = null,
    var extendedAddress: String? = null,
    var locality: String? = null,
    var postalCode: String? = null,
    var phoneNumber: String? = null,
)
