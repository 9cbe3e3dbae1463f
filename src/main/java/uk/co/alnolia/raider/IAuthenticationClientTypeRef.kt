/*
 * Subclassing TypeReference keeps IAuthenticationClient available at runtime as a Kodein binding
 * key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticationClient

internal class IAuthenticationClientTypeRef : TypeReference<IAuthenticationClient>()
