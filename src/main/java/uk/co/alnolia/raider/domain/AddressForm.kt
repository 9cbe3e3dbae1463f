/*
 * An address plus the recipient's name and phone number, which can be built from a Play services
 * UserAddress; built that way, the id and default flag stay null.
 */
package uk.co.alnolia.raider.domain

import com.google.android.gms.identity.intents.model.UserAddress

data class AddressForm(val firstName: String,
                       val lastName: String,
                       val mobilePhoneNumber: String,
                       override val line1: String,
                       override val line2: String,
                       override val city: String,
                       override val postcode: String,
                       val default_address:Boolean? = null,
                       val id: String? = null): Address {
    companion object {
        fun createAddressForm(googleAddress: UserAddress): AddressForm {
            val names = googleAddress.name.split(" ")
            // The first name is every word but the last, or the only word. "Ann Mary Lee" gives
            // "Ann Mary" and "Lee", while "Lee" alone gives "Lee" for both.
            val firstName = names.subList(0, maxOf(names.size-1, 1)).joinToString(" ")
            val lastName = names.last()
            val line1 = googleAddress.address1
            val line2 = googleAddress.address2
            val city = googleAddress.locality
            val postcode = googleAddress.postalCode
            // Spaces are stripped, so "07700 900123" is stored as "07700900123".
            val phoneNumber = googleAddress.phoneNumber.replace(" ", "")

            return AddressForm(firstName, lastName, phoneNumber, line1, line2, city, postcode)
        }
    }
}
