/*
 * Wraps a single APIRel value under a data field.
 */
package uk.co.alnolia.raider.client.internal

data class APIRelData(val data: APIRel)
