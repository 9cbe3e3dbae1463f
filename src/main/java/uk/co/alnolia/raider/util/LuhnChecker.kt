/*
 * Computes the Luhn checksum from the rightmost digit, doubling every second one, and accepts a
 * sum ending in zero. For example, 79927398713 sums to 70 and passes. An empty string sums to 0
 * and passes.
 */
package uk.co.alnolia.raider.util

class LuhnChecker : ILuhnChecker {
    override fun isValid(cardNumber: String): Boolean {
        var sum = 0
        var digits = 0
        for (character in cardNumber.reversed()) {
            val digit = Character.digit(character, 10)
            if (digits++ % 2 == 0) {
                sum += digit
            } else {
                // Doubled digit with its two decimal digits summed (2 * digit - 9 when digit >= 5)
                sum += digit.rem(5) * 2
                // For example, 7 gives 2 * 2 + 1 = 5, the same as 14 becoming 1 + 4.
                if (digit >= 5) {
                    sum++
                }
            }
        }
        return sum % 10 == 0
    }
}
