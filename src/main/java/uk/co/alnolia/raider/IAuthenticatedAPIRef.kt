/*
 * Type token that keeps IAuthenticatedAPI's generic type for Kodein bindings and lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

internal class IAuthenticatedAPIRef : TypeReference<IAuthenticatedAPI>()
