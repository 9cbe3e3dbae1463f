/*
 * Contract for a yes-or-no Luhn checksum test on a card number string.
 */
package uk.co.alnolia.raider.util

interface ILuhnChecker {
    fun isValid(cardNumber: String): Boolean
}
