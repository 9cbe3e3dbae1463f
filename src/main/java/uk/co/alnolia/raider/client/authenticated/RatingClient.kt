/*
 * Sends either an order rating or an opt-out for a survey as a single PUT to the survey's own URL
 * through IAuthenticatedAPI. Both public methods go through makeRatingRequest and differ only in
 * the attributes object placed in the document. Success is reported as Unit and errors pass
 * through unchanged.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Survey
import uk.co.alnolia.raider.util.Result

class RatingClient(
    private val authenticatedAPI: IAuthenticatedAPI
) : IRatingClient {

    override fun rateOrder(survey: Survey, rating: Int, comment: String): Result<Unit> {
        return makeRatingRequest(survey, APIRatingDocument.Data.RatingAttributes(rating, comment))
    }

    override fun optOut(survey: Survey): Result<Unit> {
        return makeRatingRequest(survey, APIRatingDocument.Data.OptOutAttributes())
    }

    private fun makeRatingRequest(
        survey: Survey,
        ratingAttributes: APIRatingDocument.Data.Attributes
    ): Result<Unit> {
        // The document pairs the fixed resource type "survey" with the survey's id and the chosen
        // attributes.
        val requestDocument = APIRatingDocument(
                APIRatingDocument.Data(
                        "survey",
                        survey.id,
                        ratingAttributes
                )
        )
        val gson = Gson()
        val json = gson.toJson(requestDocument)
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())

        // OkHttp's method("PUT", body) requires a body, and one is always supplied here.
        val builder = Request.Builder()
                .url(survey.url)
                .method("PUT", body)

        // The builder goes to makeRequest unbuilt, as in the other authenticated clients.
        val response = authenticatedAPI.makeRequest(builder)
        return when (response) {
            is Result.Valid -> Result.Valid(Unit)
            is Result.Error -> response
        }
    }
}
