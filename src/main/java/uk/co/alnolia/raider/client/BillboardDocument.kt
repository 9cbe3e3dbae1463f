/*
 * Gson target for the billboard reply, holding its links and meta sections.
 */
package uk.co.alnolia.raider.client

internal data class BillboardDocument(val links: BillboardLinks, val meta: BillboardMeta)
