/*
 * Captures IRevokeClient as a runtime type token for Kodein via TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.IRevokeClient

internal class IRevokeClientTypeRef : TypeReference<IRevokeClient>()
