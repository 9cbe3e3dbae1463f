/*
 * Converts between pence counts and display strings. formatPoundsOrPence shows amounts under a
 * pound as pence and larger ones with a pound sign. priceWithoutSymbols strips either form back to
 * a bare decimal string.
 */
package uk.co.alnolia.raider.util

import java.math.BigDecimal
import org.joda.money.CurrencyUnit
import org.joda.money.Money
import org.joda.money.format.MoneyFormatterBuilder

class PriceFormatter() {
    companion object {
        fun formatPoundsOrPence(rawPrice: Int, hidePenceWhenZero: Boolean = false): String {
            val money = Money.ofMinor(CurrencyUnit.of("GBP"), rawPrice.toLong())

            // A zero major part selects the pence form, so 45 gives "45p" and 0 gives "0p".
            if (money.amountMajor == BigDecimal.ZERO) {
                return "${money.amountMinor}p"
            }

            // For example, 300 gives "£3" here when hidePenceWhenZero is set. Otherwise the
            // formatter prints the full amount with its pence after the pound sign.
            if (hidePenceWhenZero && money.minorPart == 0) {
                return "${'\u00A3'}${money.amountMajor}"
            }

            return MoneyFormatterBuilder()
                    .appendLiteral('\u00A3'.toString())
                    .appendAmount()
                    .toFormatter()
                    .print(money)
        }

        @SuppressWarnings("ReturnCount")
        fun priceWithoutSymbols(price: String?): String {
            if (price.isNullOrEmpty()) {
                return "0.0"
            }

            // For example, "£3.50" returns "3.50". A string with neither symbol falls through to
            // "0".
            if (price?.contains('\u00A3') == true) {
                return price.substringAfter('\u00A3')
            } else if (price?.contains('p') == true) {
                val value = price.substringBefore('p')
                // A pence value becomes a fraction of a pound, so "5p" gives "0.05" and "45p"
                // gives "0.45".
                return if (value.toInt() < 10) "0.0${value}" else "0.$value"
            } else {
                return "0"
            }
        }
    }
}
