/*
 * Contract for finding the CardIssuer of a card number; the result may be null.
 */
package uk.co.alnolia.raider.util

interface ICardIssuerRegistry {
    fun recogniseCard(cardNumber: String): CardIssuer?
}
