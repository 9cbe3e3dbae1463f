/*
 * Captures the IAuthenticatedAPI type for Kodein lookups made by NectarCardClientBinding.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

internal class NectarCardClientAuthenticatedApiTypeRef : TypeReference< IAuthenticatedAPI >()
