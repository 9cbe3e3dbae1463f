/*
 * Holds a user's name, optional phone number and postal address, filling the street, city and
 * postcode fields of Address. The id, phone number, default flag and country may be null.
 */
package uk.co.alnolia.raider.domain

data class UserAddress(val id: String? = null,
                       val firstName: String,
                       val lastName: String,
                       val mobilePhoneNumber: String? = null,
                       override val line1: String,
                       override val line2: String?,
                       override val city: String,
                       override val postcode: String,
                       var default_address: Boolean? = null,
                       val country: Country? = null) : Address
