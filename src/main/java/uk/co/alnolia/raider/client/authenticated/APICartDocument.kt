/*
 * Wraps one cart under a top-level data key for Gson.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APICartDocument(val data: APICartData)
