/*
 * Holds an optional details link for a resource; null when absent.
 */
package uk.co.alnolia.raider.client.authenticated

import java.net.URL

internal data class APILinks(
    val details: URL?
)
