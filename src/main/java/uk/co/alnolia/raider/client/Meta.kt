/*
 * Holds a URI template string nested under a field named meta.
 */
package uk.co.alnolia.raider.client

internal data class Meta(val meta: MetaURITemplate) {
    data class MetaURITemplate(val uriTemplate: String)
}
