/*
 * Describes a tag resource by id, type and its attribute block.
 */
package uk.co.alnolia.raider.client.internal

data class APITag(val id: String, val type: String, val attributes: APITagAttributes)
