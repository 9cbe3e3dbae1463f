/*
 * Type token that keeps IUnauthenticatedAPI's generic type for Kodein bindings and lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class IUnauthenticatedAPIRef : TypeReference<IUnauthenticatedAPI>()
