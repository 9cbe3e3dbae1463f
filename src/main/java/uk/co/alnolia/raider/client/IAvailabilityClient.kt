/*
 * Reports store availability for a postcode, wrapped in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.util.Result

interface IAvailabilityClient {
    fun isAvailable(postcode: String): Result<StoreAvailability>
}
