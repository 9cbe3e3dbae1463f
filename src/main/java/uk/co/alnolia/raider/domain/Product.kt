/*
 * Serializable product record; only addedFrom, sponsoredRow and offerRow can change after
 * construction.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable
import java.net.URL

/**
 * Equals and hashCode include the three vars, so changing them changes equality; serializing a
 * Product requires each Tag to be serializable.
 */
data class Product(
    val title: String,
    val rawPrice: Int = 0,
    val rmsPrice: Int = 0,
    val imageURL: String?,
    val sku: Int,
    val id: String,
    val disabled: Boolean,
    val description: String,
    val previouslyBought: Boolean,
    val tags: List<Tag> = emptyList(),
    val detailLink: URL? = null,
    val isAlcoholic: Boolean = false,
    val isMHRA: Boolean = false,
    val isSponsored: Boolean = false,
    val isUnavailable: Boolean = false,
    var addedFrom: String? = null,
    val category: String? = null,
    var sponsoredRow: Boolean = false,
    var offerRow: Boolean = false
) : Serializable
