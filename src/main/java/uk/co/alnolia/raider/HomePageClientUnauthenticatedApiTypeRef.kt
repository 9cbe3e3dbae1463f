/*
 * Type token HomePageClientBinding uses to resolve IUnauthenticatedAPI from Kodein by generic
 * type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class HomePageClientUnauthenticatedApiTypeRef : TypeReference<IUnauthenticatedAPI>() {}
