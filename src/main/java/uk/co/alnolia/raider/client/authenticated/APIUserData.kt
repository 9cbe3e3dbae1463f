/*
 * Wraps a single APIUser under a data key.
 */
package uk.co.alnolia.raider.client.authenticated

internal data class APIUserData(val data: APIUser)
