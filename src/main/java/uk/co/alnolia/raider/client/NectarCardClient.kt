/*
 * Adds, lists and removes a user's Nectar cards through the authenticated API. Each public method
 * asks the base class's getBillboard for a Billboard and passes it to a private helper. The helper
 * builds an OkHttp request against billboard.nectarcardURL, sends it with api.makeRequest and maps
 * the reply into a Result. Add and remove send the same JSON document, which holds only the card
 * number, as a POST and a DELETE. Error results from the API come back unchanged, and a body that
 * fails to parse becomes an APIException error carrying the HTTP status.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.util.Result

class NectarCardClient(
    val billboardClient: IBillboardClient,
    val api: IAuthenticatedAPI
) : BaseClient(billboardClient), INectarCardClient {

    override fun removeNectarCard(number: String): Result<Int> {
        return super.getBillboard {
            doRemoveRequest(number, it)
        }
    }

    /**
     * The card number is wrapped in the same document that add sends, so for one number both
     * requests carry identical JSON.
     */
    private fun doRemoveRequest(number: String, billboard: Billboard): Result<Int> {
        val data = APINewNectarDocument.APINewNectarData(APINectarAttributes(number))
        val json = Gson().toJson(APINewNectarDocument(data))
        val request = Request.Builder()
            .delete(json.toRequestBody("application/json".toMediaTypeOrNull()))
            .url(billboard.nectarcardURL)

        // On success the Int returned is the response's HTTPCode, so a 204 reply gives
        // Result.Valid(204) and any body is ignored.
        return when (val result = api.makeRequest(request)) {
            is Result.Valid -> Result.Valid(result.HTTPCode)
            is Result.Error -> result
        }
    }

    override fun getNectarCard(): Result<List<UserNectarCard>> {
        return super.getBillboard {
            this.doGetRequest(it)
        }
    }

    private fun doGetRequest(billboard: Billboard): Result<List<UserNectarCard>> {
        val request = Request.Builder()
            .url(billboard.nectarcardURL)
        return when (val response = api.makeRequest(request)) {
            is Result.Valid -> {
                // This parser is lenient, unlike the strict Gson used by add. A failed parse
                // becomes an APIException that carries the status code.
                val nectarResponse: APINectarResponse = try {
                    GsonBuilder().setLenient().create().fromJson(
                        response.value,
                        APINectarResponse::class.java
                    )
                } catch (e: Exception) {
                    // This return leaves doGetRequest itself, so the mapping below runs only when
                    // the body parsed.
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }
                // Each entry in data keeps only its attributes.number, and an empty data list
                // gives an empty Valid list.
                Result.Valid(nectarResponse.data.map {
                    UserNectarCard(it.attributes.number)
                })
            }
            is Result.Error -> response
        }
    }

    override fun addNectarCard(card: UserNectarCard): Result<UserNectarCard> {
        return super.getBillboard {
            this.doAddRequest(it, card)
        }
    }

    private fun doAddRequest(billboard: Billboard, card: UserNectarCard): Result<UserNectarCard> {
        val data = APINewNectarDocument.APINewNectarData(APINectarAttributes(card.number))
        val json = Gson().toJson(APINewNectarDocument(data))
        val request = Request.Builder()
            .post(json.toRequestBody("application/json".toMediaTypeOrNull()))
            .url(billboard.nectarcardURL)

        return when (val response = api.makeRequest(request)) {
            is Result.Valid -> {
                val nectarResponse: APINewNectarResponse = try {
                    // This is strict Gson, so a malformed body throws and becomes an APIException
                    // below.
                    Gson().fromJson(response.value, APINewNectarResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }
                // The returned card is built from the number in the server's reply, not from the
                // card that was passed in.
                Result.Valid(UserNectarCard(nectarResponse.data.attributes.number))
            }
            is Result.Error -> response
        }
    }

    /**
     * Reuses the single-card shape nested in APINectarResponse, because add replies with one card
     * rather than a list.
     */
    private data class APINewNectarResponse(
        val data: APINectarResponse.APINectar
    )

    companion object {
        const val DEFAULTNECTAR = "98263000"
    }
}
