/*
 * Holds a product's tag relationship as an id and a type.
 */
package uk.co.alnolia.raider.client.internal

data class APIProductRelationshipsTagData(
    val id: String,
    val type: String
)
