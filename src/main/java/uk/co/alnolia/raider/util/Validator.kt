/*
 * Checks input formats: email addresses by a light structural test, verification codes as six
 * digits, and passwords by a minimum length.
 */
package uk.co.alnolia.raider.util

class Validator : IValidator {

    companion object {
        const val PASSWORD_LENGTH = 8
        const val VERIFICATION_CODE_LENGTH = 6
    }
    
    override fun validateEmail(email: String): Boolean {
        val split = email.split("@")
        if (split.size != 2) { return false }
        val emailStart = split.firstOrNull()
        val emailEnd = split.lastOrNull()
        if (emailStart == null || emailEnd == null) { return false }
        if (emailStart.isEmpty()) { return false }
        if (emailEnd.startsWith(".") || emailEnd.endsWith(".")) { return false }
        return emailEnd.contains(".")
    }

    override fun validateVerificationCode(code: String): Boolean {
        // The anchors make the whole code match exactly six digits.
        return (Regex("^\\d{$VERIFICATION_CODE_LENGTH}$")).matches(code)
    }

    override fun validatePassword(password: String): Boolean {
        return password.length >= PASSWORD_LENGTH
    }
}
