/*
 * Holds a generic relationship reference as an id and a type.
 */
package uk.co.alnolia.raider.client.internal

data class APIRel(
    val id: String,
    val type: String
)
