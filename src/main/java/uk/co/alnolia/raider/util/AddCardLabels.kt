/*
 * Fixed labels for the card-adding steps, each held as a value string.
 */
package uk.co.alnolia.raider.util

enum class AddCardLabels(val value: String) {
    SCAN_CARD("Scan card"),
    CARD_ADDED_SUCCESS("Card added successfully"),
    CARD_CHECK_ERROR_100("CARD_CHECK_ERROR_100"),
    CARD_FAILED("Failed")
}
