/*
 * Wraps a category's subcategory list, matching the nesting of the JSON relationships object.
 */
package uk.co.alnolia.raider.client

internal data class APICategoryRelationships(val subcategories: APICategorySubcategoryData)
