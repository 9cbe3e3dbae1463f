/*
 * Contract for accepting or rejecting a phone number string with a boolean.
 */
package uk.co.alnolia.raider.util

interface IPhoneValidator {
    fun validate(phone: String): Boolean
}
