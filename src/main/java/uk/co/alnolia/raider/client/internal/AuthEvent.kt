/*
 * Any two RefreshTokenFailed instances are equal and share hash zero.
 */
package uk.co.alnolia.raider.client.internal

class AuthEvent {
    class RefreshTokenFailed {
        override fun equals(other: Any?): Boolean = other is RefreshTokenFailed
        override fun hashCode(): Int = 0
    }
}
