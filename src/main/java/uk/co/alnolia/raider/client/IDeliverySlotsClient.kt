/*
 * Fetches the delivery slots for a postcode, wrapped in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.DeliverySlot
import uk.co.alnolia.raider.util.Result

interface IDeliverySlotsClient {
    fun getDeliverySlots(postcode: String): Result<List<DeliverySlot>>
}
