/*
 * Pairs a survey id with its URL, and both fields are Serializable types.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable
import java.net.URL

data class Survey(
        val id: String,
        val url: URL
) : Serializable
