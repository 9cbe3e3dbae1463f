// Stand-in for Google Play services identity UserAddress, written for this app: the address
// fields the app reads from a Google Pay address.
package com.google.android.gms.identity.intents.model

class UserAddress(
    val name: String,
    val address1: String,
    val address2: String,
    val locality: String,
    val postalCode: String,
    val phoneNumber: String,
)
