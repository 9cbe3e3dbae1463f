/*
 * Type token that lets Kodein look up the IAuthenticationClient binding by its generic type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticationClient

internal class AuthenticatedApiAuthenticationClientTypeRef : TypeReference<IAuthenticationClient>() {}
