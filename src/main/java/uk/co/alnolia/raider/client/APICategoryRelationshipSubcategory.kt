/*
 * Holds a subcategory reference by its id alone.
 */
package uk.co.alnolia.raider.client

internal data class APICategoryRelationshipSubcategory(val id: String)
