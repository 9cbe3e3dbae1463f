/*
 * Keeps an ordered list of card issuers and returns the first one whose pattern matches a card
 * number.
 */
package uk.co.alnolia.raider.util

import java.util.Collections

class CardIssuerRegistry : ICardIssuerRegistry {

    private var cardIssuers: List<CardIssuer> = ArrayList()


    fun registerCardIssuer(cardIssuer: CardIssuer) {
        // plus builds a new list, so lists returned earlier by getCardIssuers keep their old
        // contents.
        cardIssuers = cardIssuers.plus(cardIssuer)
    }

    override fun recogniseCard(cardNumber: String): CardIssuer? {
        for (cardIssuer in cardIssuers) {
            // find matches anywhere in the number, so an unanchored pattern can match digits in
            // the middle, and the earliest registered match wins.
            if (cardIssuer.pattern.matcher(cardNumber) .find()) {
                return cardIssuer
            }
        }
        return null
    }

    fun getCardIssuers(): List<CardIssuer> {
        return Collections.unmodifiableList(cardIssuers)
    }

}
