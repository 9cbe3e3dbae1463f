/*
 * Type token that lets Kodein resolve IUnauthenticatedAPI for the CartClient provider.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class CartClientIUnauthenticatedAPIRef : TypeReference<IUnauthenticatedAPI>()
