/*
 * Models a two-level category tree: a Parent carries its Child subcategories plus a URL to fetch
 * them.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable
import java.net.URL

/**
 * Sealed, so a when over Category is exhaustive with Parent and Child branches.
 */
sealed class Category : Serializable {

    abstract val id: String
    abstract val title: String
    abstract val productsURL: URL

    data class Parent(
        override val id: String,
        override val title: String,
        override val productsURL: URL,
        val subcategoriesURL: URL,
        val images: List<String>,
        val subcategories: List<Child>,
        val featured: Boolean = false,
        val addAll: Boolean = false
    ) : Category()

    /**
     * Child has no subcategories field, so nesting stops here.
     */
    data class Child(
        override val id: String,
        override val title: String,
        override val productsURL: URL,
        val featuredImageURL: String? = null,
        val isSponsored: Boolean = false
    ) : Category()

}
