/*
 * Contract for boolean checks on email, password and verification code strings.
 */
package uk.co.alnolia.raider.util

interface IValidator {
    fun validateEmail(email: String): Boolean
    fun validatePassword(password: String): Boolean
    fun validateVerificationCode(code: String): Boolean
}
