/*
 * Pairs one AccessToken entry with its list of AccessTokenIncluded entries, visible only inside
 * this module.
 */
package uk.co.alnolia.raider.client.internal

internal data class UserAuthenticationDocument(val data: AccessToken, val included: List<AccessTokenIncluded>)
