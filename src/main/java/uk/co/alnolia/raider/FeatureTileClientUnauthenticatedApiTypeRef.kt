/*
 * Type token FeatureTileClientBinding uses to resolve the IUnauthenticatedAPI binding from Kodein
 * by type.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class FeatureTileClientUnauthenticatedApiTypeRef : TypeReference<IUnauthenticatedAPI>() {}
