/*
 * An availability flag plus title and message text, either of which may be null.
 */
package uk.co.alnolia.raider.domain

data class StoreAvailability(
        val isAvailable: Boolean,
        val title: String?,
        val message: String?
)
