/*
 * Declares how to produce a random string, 20 characters by default.
 */
package uk.co.alnolia.raider.util

interface IStringGenerator {
    fun randomString(length: Int = 20): String
}
