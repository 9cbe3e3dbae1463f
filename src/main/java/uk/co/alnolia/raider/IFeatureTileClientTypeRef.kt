/*
 * A TypeReference subclass capturing IFeatureTileClient as a Kodein binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IFeatureTileClient

internal class IFeatureTileClientTypeRef : TypeReference<IFeatureTileClient>()
