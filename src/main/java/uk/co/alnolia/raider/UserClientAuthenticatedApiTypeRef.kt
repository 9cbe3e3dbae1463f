/*
 * Type token so Kodein can look up an IAuthenticatedAPI by its full type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

internal class UserClientAuthenticatedApiTypeRef : TypeReference<IAuthenticatedAPI>()
