/*
 * Runtime type token that lets Kodein resolve IUnauthenticatedAPI despite generic type erasure.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class PredictiveSearchClientUnauthenticatedApiTypeRef : TypeReference<IUnauthenticatedAPI>()
