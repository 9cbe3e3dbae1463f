/*
 * Links a tag id to an Int maximum quantity, and is Serializable.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class Tag(
        val id: String,
        val maxQuantity: Int) : Serializable
