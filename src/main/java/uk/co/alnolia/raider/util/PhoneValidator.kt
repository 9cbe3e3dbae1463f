/*
 * Keeps only digits and plus signs, then requires 0 or +44 followed by a 7 number of ten digits, a
 * 1 number of nine or ten digits, or a 20 number of ten digits.
 */
package uk.co.alnolia.raider.util

class PhoneValidator : IPhoneValidator {
    companion object {
        private val PATTERN = "^(0|\\+44)((7\\d{9})|(1\\d{8,9})|(20\\d{8}))$".toRegex()
    }

    override fun validate(phone: String): Boolean {
        // For example, "07700 900123" becomes 07700900123 and matches the 7 branch.
        val strippedPhone = phone.replace("[^\\d\\+]".toRegex(), "")
        return PATTERN.matches(strippedPhone)
    }
}
