/*
 * Serializing a Store with a non-null address works only if StreetAddress is also Serializable.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class Store(
        val id: String,
        val jsId: Int,
        val name: String,
        val clickAndCollect: Boolean = false,
        val address: StreetAddress? = null
) : Serializable
