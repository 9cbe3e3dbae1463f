/*
 * Subclassing Kodein's TypeReference keeps IUnauthenticatedAPI as a runtime binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class IUnauthenticatedAPITypeRef : TypeReference<IUnauthenticatedAPI>()
