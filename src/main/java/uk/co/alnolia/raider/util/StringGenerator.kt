/*
 * Builds random strings of lowercase letters and digits from one generator that is seeded from the
 * clock and shared by every instance.
 */
package uk.co.alnolia.raider.util

import java.util.Random

class StringGenerator : IStringGenerator {
    companion object {
        /**
         * There are 36 characters, so each position takes one of 36 values.
         */
        private const val acceptableCharacters = "abcdefghijklmnopqrstuvwxyz0123456789"
        private val random = Random(System.currentTimeMillis())
    }

    override fun randomString(length: Int): String {
        var result = ""
        // A length of zero or less skips the loop and returns an empty string.
        for (i in 0 until length) {
            val randomCharIndex = random.nextInt(acceptableCharacters.length)
            val randomChar = acceptableCharacters[randomCharIndex]
            result += randomChar
        }
        return result
    }
}
