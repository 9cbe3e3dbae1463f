package uk.co.alnolia.raider.util

import java.net.URL

/**
 * Represents a list of values broken up into pages.
 */
class PagedList<T>(val items: List<T>, val nextPageURL: URL? = null)
