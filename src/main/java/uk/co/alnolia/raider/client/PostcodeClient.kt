/*
 * Checks whether a postcode is served by a store and returns that Store, or null if not. isInArea
 * fills the billboard's postcode URL template with the postcode, sends a GET through the
 * unauthenticated API and parses the reply as a PostcodeDocument.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Store
import uk.co.alnolia.raider.util.Result

class PostcodeClient(
    private val billboardClient: IBillboardClient,
    val api: IUnauthenticatedAPI
) : BaseClient(billboardClient), IPostcodeClient {

    override fun isInArea(postcode: String): Result<Store?> {
        return super.getBillboard {
            val template = it.postcodesURLTemplate
            val request = Request.Builder()
                .get()
                .url(template.render(postcode))

            when (val response = api.makeRequest(request)) {
                is Result.Valid -> {
                    val postcodesResponse: PostcodeDocument = try {
                        Gson().fromJson(response.value, PostcodeDocument::class.java)
                    } catch (e: Exception) {
                        // return@getBillboard leaves only the lambda, and this Error becomes the
                        // result of isInArea.
                        return@getBillboard Result.Error(APIException(), HTTPCode = response.HTTPCode)
                    }
                    // The Store comes from parseStore, which is given the document's data
                    // relationships and its included items.
                    val inStore = postcodesResponse.parseStore(postcodesResponse.data.relationships, postcodesResponse.included)
                    Result.Valid(inStore)
                }
                is Result.Error -> {
                    // A 404 means the postcode is not served by any store
                    if (response.HTTPCode == 404) Result.Valid(null) else response
                }
            }
        }
    }
}
