/*
 * Closed, serializable set of five variants (banner, section title, product in a section, feature
 * tile and outage prompt), so a when over HomeElement can be exhaustive.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable
import java.net.URL

sealed class HomeElement : Serializable {

    data class Banner(
        val urlString: String? = null,
        val accessibilityLabel: String,
        val destination: String? = null
    ) : HomeElement()

    data class SectionTitle(
        val title: String
    ) : HomeElement()

    data class ProductInSection(
        val product: Product,
        val sectionTitle: SectionTitle,
        val position: Int
    ) : HomeElement()

    /**
     * Only variant with var fields, so products and flags can change after creation, which also
     * changes its equals and hashCode; by default it is sponsored with an empty imageUrl.
     */
    data class FeatureTile(
        val id: String,
        val title: String,
        val imageUrl: String = "",
        val productsUrl: URL? = null,
        var products: List<Product> = emptyList(),
        var addAllActive: Boolean = false,
        var isUnavailable: Boolean = false,
        var isSponsored: Boolean = true
    ) : HomeElement()

    data class OutagePrompt(
        val id: String,
        val title: String,
        val message: String,
        val displayOnce: Boolean
    ) : HomeElement()
}
