/*
 * Posts a rating, an optional comment and an optional order ID as JSON to the feedback URL held by
 * the billboard. provideFeedback hands sendFeedback to getBillboard as the callback that receives
 * the billboard, and sendFeedback sends the body through the unauthenticated API.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

class FeedbackClient(
    val billboardClient: IBillboardClient,
    private val unauthenticatedApi: IUnauthenticatedAPI
) : BaseClient(billboardClient), IFeedbackClient {
    override fun provideFeedback(rating: Int, comment: String, orderID: String?): Result<Unit> {
        // Empty or whitespace-only comments become null, so "  " trims to "" and is sent as no
        // comment, because default Gson leaves null fields out.
        val optionalComment = comment.trim().ifEmpty { null }

        return getBillboard { billboard -> sendFeedback(rating, optionalComment, orderID, billboard) }
    }

    private fun sendFeedback(
        rating: Int,
        optionalComment: String?,
        orderID: String?,
        billboard: Billboard
    ): Result<Unit> {
        val feedback = APIFeedbackDocument(
            APIFeedbackDocument.APIFeedbackData(
                attributes = APIFeedbackDocument.APIFeedbackData.APIFeedbackAttributes(
                    rating,
                    optionalComment,
                    orderID
                )
            )
        )
        val feedbackJson = Gson().toJson(feedback)
        val requestBody = feedbackJson.toRequestBody("application/json".toMediaTypeOrNull())
        val request = Request.Builder().post(requestBody).url(billboard.feedbackURL)
        val response = unauthenticatedApi.makeRequest(request)
        // The response body is ignored, so any valid response becomes Unit and an error is
        // returned as it is.
        return when (response) {
            is Result.Valid -> Result.Valid(Unit)
            is Result.Error -> response
        }
    }
}
