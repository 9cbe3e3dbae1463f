/*
 * Fetches the delivery slots for a postcode. getDeliverySlots obtains a billboard through the base
 * class's getBillboard, and fetchDeliverySlots builds one GET request from the billboard's
 * delivery slot URL template rendered with the postcode. The body is parsed as a
 * DeliverySlotDocument, and each entry is copied field by field into a DeliverySlot in the order
 * the server sent them.
 */
package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.DeliverySlot
import uk.co.alnolia.raider.util.Result

/**
 * Default delivery slots API client implementation (uses a given [IUnauthenticatedAPI]).
 */
internal class DeliverySlotsClient(
    private val billboardClient: IBillboardClient,
    /**
     * API client to use for making requests.
     */
    private val api: IUnauthenticatedAPI
) : BaseClient(billboardClient), IDeliverySlotsClient {

    override fun getDeliverySlots(postcode: String): Result<List<DeliverySlot>> {
        return super.getBillboard { billboard ->
            fetchDeliverySlots(billboard, postcode)
        }
    }

    private fun fetchDeliverySlots(billboard: Billboard, postcode: String): Result<List<DeliverySlot>> {
        val request = Request.Builder()
            .get()
            .url(billboard.deliverySlotsURLTemplate.render(postcode))
        return when (val apiResponse = api.makeRequest(request)) {
            is Result.Valid -> {
                val document: DeliverySlotDocument = try {
                    GsonBuilder()
                        .create()
                        .fromJson(apiResponse.value, DeliverySlotDocument::class.java)
                } catch (e: Exception) {
                    // Any parsing exception becomes an APIException error that keeps the HTTP code
                    // of the response. The return skips the mapping below.
                    return Result.Error(error = APIException(), HTTPCode = apiResponse.HTTPCode)
                }
                // Start and end times stay as the strings the server sent. Slots are not filtered
                // on availability, so unavailable slots are returned too.
                Result.Valid(
                    document.data.map { slot ->
                        DeliverySlot(
                            id = slot.id,
                            available = slot.attributes.available,
                            asap = slot.attributes.asap,
                            startTime = slot.attributes.startTime,
                            endTime = slot.attributes.endTime
                        )
                    })
            }
            is Result.Error -> apiResponse
        }
    }

}
