/*
 * Converts display prices and whole pence into doubles for analytics.
 */
package uk.co.alnolia.raider.util

object AnalyticsHelpers {
    fun priceToDouble(price: String?) = parsePrice(price).toDouble()

    /**
     * Pence become pounds, so 250 gives 2.5.
     */
    fun priceToDouble(price: Int) = price.toDouble() / 100

    fun parsePrice(price: String?): String {
        return if (!price.isNullOrEmpty()) {
            when {
                price.contains("£") -> price.substringAfter("£")
                // Pence text is padded to two digits, so "5p" gives "0.05" and "50p" gives "0.50";
                // text with neither "£" nor "p" gives "0".
                price.contains("p") -> ("0." + price.substringBefore("p").padStart(2, '0'))
                else -> "0"
            }
        } else {
            "0.0"
        }
    }
}
