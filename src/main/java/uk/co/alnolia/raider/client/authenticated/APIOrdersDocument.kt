/*
 * Orders list response: order data entries plus the resources they include.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIOrdersDocument(
    val data: List<APIOrderDocument.APIOrderData>,
    val included: List<APIOrderIncluded>
)
