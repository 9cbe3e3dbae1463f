/*
 * Subclassing TypeReference keeps IUnauthenticatedAPI as a runtime type token for Kodein lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class BillboardClientUnauthenticatedApiTypeRef : TypeReference<IUnauthenticatedAPI>()
