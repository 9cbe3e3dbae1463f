/*
 * Checks whether a store serves a given postcode. isAvailable first gets the billboard through
 * BaseClient.getBillboard. It then renders the billboard's store availability URL template with
 * the postcode, sends a GET through the unauthenticated API and maps the JSON reply onto
 * StoreAvailability. The three private data classes mirror the reply's data.attributes nesting so
 * Gson can read it. A billboard failure, a request failure or unparsable JSON each come back as
 * Result.Error.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.StoreAvailability
import uk.co.alnolia.raider.util.Result

class AvailabilityClient(
    private val billboardClient: IBillboardClient,
    private val api: IUnauthenticatedAPI
) : BaseClient(billboardClient), IAvailabilityClient {

    override fun isAvailable(postcode: String): Result<StoreAvailability> {
        return getBillboard { billboard ->
                val storeAvailabilityURL = billboard.storeAvailabilityURLTemplate.render(postcode)

                val builder = Request.Builder()
                    .get()
                    .url(storeAvailabilityURL)

                // Errors from the API call are returned unchanged in the Result.Error branch; only
                // a valid body goes on to parsing.
                when (val result = api.makeRequest(builder)) {
                    is Result.Valid -> {
                        val storeAvailabilityDocument: StoreAvailabilityDocument
                        try {
                            storeAvailabilityDocument = Gson().fromJson(
                                result.value,
                                StoreAvailabilityDocument::class.java
                            )
                        } catch (ex: Exception) {
                            // Malformed JSON becomes a generic APIException, but the reply's HTTP
                            // code is kept so callers can still see the status.
                            return@getBillboard Result.Error(APIException(), HTTPCode = result.HTTPCode)
                        }

                        // For a body such as
                        // {"data":{"attributes":{"available_now":true,"title":"T","message":"M"}}}
                        // this gives StoreAvailability(true, "T", "M"); title and message are
                        // nullable.
                        val storeAvailability = StoreAvailability(
                            storeAvailabilityDocument.data.attributes.isAvailable,
                            storeAvailabilityDocument.data.attributes.title,
                            storeAvailabilityDocument.data.attributes.message
                        )

                        return@getBillboard Result.Valid(storeAvailability)
                    }
                    is Result.Error -> {
                        return@getBillboard result
                    }
                }

            }
    }

    private data class StoreAvailabilityDocument(
        val data: StoreAvailabilityData
    )

    private data class StoreAvailabilityData(
        val type: String,
        val attributes: StoreAvailabilityAttributes
    )

    private data class StoreAvailabilityAttributes(
        @SerializedName("available_now") val isAvailable: Boolean,
        val message: String?,
        val title: String?
    )
}
