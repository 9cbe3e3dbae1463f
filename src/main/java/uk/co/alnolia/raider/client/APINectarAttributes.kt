/*
 * Holds a Nectar card number, used both when reading card lists and when registering a new card.
 */
package uk.co.alnolia.raider.client

/**
 * With no SerializedName annotation, Gson reads and writes the field under the key "number".
 */
internal data class APINectarAttributes(
    val number: String
)
