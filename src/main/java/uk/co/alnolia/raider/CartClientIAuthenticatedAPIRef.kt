package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

/**
 * Subclass keeps IAuthenticatedAPI's generic type past erasure for Kodein lookups.
 */
internal class CartClientIAuthenticatedAPIRef : TypeReference<IAuthenticatedAPI>()
