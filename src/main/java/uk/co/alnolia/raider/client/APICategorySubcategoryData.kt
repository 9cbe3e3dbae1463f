/*
 * Holds the data array of subcategory references inside a category's relationships.
 */
package uk.co.alnolia.raider.client

internal data class APICategorySubcategoryData(val data: List<APICategoryRelationshipSubcategory>)
