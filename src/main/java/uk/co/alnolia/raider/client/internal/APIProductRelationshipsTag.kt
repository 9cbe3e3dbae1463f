/*
 * Wraps a list of product relationship tag entries under a data field.
 */
package uk.co.alnolia.raider.client.internal

data class APIProductRelationshipsTag(val data: List<APIProductRelationshipsTagData>)
