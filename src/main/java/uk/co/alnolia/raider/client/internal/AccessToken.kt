/*
 * Internal model of an access token: its id plus its relationships.
 */
package uk.co.alnolia.raider.client.internal

internal data class AccessToken(val id: String, val relationships: AccessTokenRelationships)
