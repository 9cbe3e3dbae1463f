/*
 * Checks whether a postcode is in area; a valid Result may still hold a null Store.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Store
import uk.co.alnolia.raider.util.Result

interface IPostcodeClient {
    fun isInArea(postcode: String): Result<Store?>
}
