/*
 * Holds the two URLs from which a category's subcategories and products are fetched.
 */
package uk.co.alnolia.raider.client

import java.net.URL

internal data class APICategoryLinks(
    val subcategories: URL,
    val products: URL
)
