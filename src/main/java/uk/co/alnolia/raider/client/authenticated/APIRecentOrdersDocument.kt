/*
 * Holds a list of entries of the inner APIOrderData type.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIRecentOrdersDocument(val data: List<APIOrderDocument.APIOrderData>)
