/*
 * Fetches predictive search terms. The inherited getBillboard supplies a Billboard to doRequest,
 * which GETs the billboard's predictiveSearchTerms URL through the unauthenticated API. It then
 * turns the response body, a JSON array of strings, into PredictiveSearchTerm values.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.util.Result

class PredictiveSearchClient(
    private val billboardClient: IBillboardClient,
    private val api: IUnauthenticatedAPI
) : BaseClient(billboardClient),
    IPredictiveSearchClient {

    override fun getPredictiveSearchTerms(): Result<List<SearchTerm.PredictiveSearchTerm>> {
        return super.getBillboard { billboard -> doRequest(billboard) }
    }

    private fun doRequest(
        billboard: Billboard
    ): Result<List<SearchTerm.PredictiveSearchTerm>> {
        val billboardURL = billboard.predictiveSearchTerms
        val okRequest = Request.Builder()
            .get()
            .url(billboardURL)

        return when (val result = api.makeRequest(okRequest)) {

            is Result.Valid -> {
                val searchTerms: Array<String> = try {
                    Gson().fromJson(result.value, Array<String>::class.java)
                } catch (e: Exception) {
                    // A body that is not a JSON string array returns from doRequest as an
                    // APIException error that keeps the response's HTTP code.
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }
                // Each string becomes one term in the same order, so ["milk", "bread"] gives two
                // terms.
                Result.Valid(searchTerms.map {
                    SearchTerm.PredictiveSearchTerm(
                        term = it
                    )
                })
            }

            is Result.Error -> result
        }
    }
}
