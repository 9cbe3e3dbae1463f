/*
 * Pairs a card-number pattern with an icon resource and an optional CVV hint resource.
 */
package uk.co.alnolia.raider.util

import java.util.regex.Pattern

data class CardIssuer(val pattern: Pattern, val iconResourceId: Int, val cvvHintResourceId: Int? = null)
