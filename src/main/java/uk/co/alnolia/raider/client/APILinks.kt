package uk.co.alnolia.raider.client

import java.net.URL

/**
 * A collection of useful links we need to parse from the response.
 */
data class APILinks(
    val related: URL,
    val self: URL? = null
)
