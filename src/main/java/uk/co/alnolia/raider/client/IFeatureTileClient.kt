/*
 * Loads a single feature tile home element from the given URL.
 */
package uk.co.alnolia.raider.client

import java.net.URL

import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.util.Result

interface IFeatureTileClient {

    fun get(url: URL): Result<HomeElement.FeatureTile>
}
