/*
 * Extension helpers that turn addresses, postcodes and UK mobile numbers into display strings. The
 * address helpers branch on whether the address is a UserAddress, which adds a name line and
 * handles empty parts differently.
 */
package uk.co.alnolia.raider.view

import uk.co.alnolia.raider.domain.Address
import uk.co.alnolia.raider.domain.UserAddress

fun Address.summary() = if (this is UserAddress) {
    // With line2 null this gives "first last\nline1,city\npostcode", with a comma and no space
    // between the street parts.
    listOf("$firstName $lastName\n$line1,${line2?.let { "$it," } ?: ""}$city\n$postcode").filterNotNull().joinToString("\n")
} else {
    listOf(line1, line2, city, postcode).filterNotNull().joinToString("\n")
}

fun Address.shortDescription(): String {
    if (this is UserAddress) {
        // Only user addresses also drop empty strings, so an empty line2 does not produce ", ,".
        return listOf(line1, line2, city, postcode).filterNotNull().filter { it.isNotEmpty() }.joinToString(", ")
    } else {
        return listOf(line1, line2, city, postcode).filterNotNull().joinToString(", ")
    }
}

// Inserts a space before the last three characters (the inward code).
fun String.postcodeFormat(): String {
    if (length <= 2) {
        return this
    }

    // For example "AB12CD" (length 6) becomes "AB1" + " " + "2CD".
    return "${this.slice(IntRange(0, length - 4))} ${this.slice(length - 3 until length)}"
}

// Replaces a leading +44 with 0 and groups the digits as 5-3-rest.
fun String.formatMobileNumber(): String {
    var phoneNumber = this
    // Reading the first three characters requires a length of at least three, and the grouping
    // below requires at least nine.
    if (phoneNumber.slice(IntRange(0, 2)) == "+44" && phoneNumber.length > 10) {
        phoneNumber = "0" +phoneNumber.slice(3 until phoneNumber.length)
    }

    // For example "+441234567890" becomes "01234567890", then "01234 567 890".
    val phoneNumberFormatted = phoneNumber.slice(IntRange(0, 4))+" "+phoneNumber.slice(IntRange(5, 7))+" "+phoneNumber.slice(8 until phoneNumber.length)
    return phoneNumberFormatted
}

/**
 * Joins the non-empty parts as a name line, then line1, line2 and city separated by commas, then
 * the formatted postcode on its own line; with only a last name the name line starts with a space.
 */
fun formatAddress(firstName: String, lastName: String,
                  line1: String, line2: String?, city: String, postCode: String): String {
    var address = ""
    if (firstName.isNotEmpty()) { address += firstName }
    if (lastName.isNotEmpty()) { address += " $lastName\n" } else if (firstName.isNotEmpty()) { address += "\n" }
    if (line1.isNotEmpty()) { address += line1 }
    if (line2 != null && line2.isNotEmpty()) { address += ", $line2" }
    if (city.isNotEmpty()) { address += ", $city" }
    if (postCode.isNotEmpty()) { address += "\n${postCode.postcodeFormat()}" }
    return address
}
