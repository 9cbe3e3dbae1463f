/*
 * Type token HomePageClientBinding uses to resolve IAuthenticatedAPI from Kodein by generic type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI

internal class HomePageClientAuthenticatedApiTypeRef : TypeReference<IAuthenticatedAPI>() {}
