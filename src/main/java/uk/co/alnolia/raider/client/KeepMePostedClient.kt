/*
 * Saves a client's email and postcode by first getting a billboard through the inherited
 * getBillboard helper. It then posts a JSON document to the billboard's keepMePostedURL. A
 * successful response is reduced to Unit, so callers only learn whether the post succeeded.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

class KeepMePostedClient(
    private val billboardClient: IBillboardClient,
    val api: IUnauthenticatedAPI
) : BaseClient(billboardClient), IKeepMePostedClient {

    /**
     * The billboard supplies the endpoint, so it is obtained before any request is built.
     */
    override fun saveEmail(clientEmail: String, postcode: String): Result<Unit> {
        return getBillboard { billboard ->
            sendEmail(clientEmail, postcode, billboard)
        }
    }

    private fun sendEmail(clientEmail: String, postcode: String, billboard: Billboard): Result<Unit> {
        // Wraps the email and postcode in the nested Data and Attributes objects, so the
        // serialized JSON body mirrors that nesting.
        val data = APICreateKeepMePostedDocument(
            APICreateKeepMePostedDocument.Data(
                APICreateKeepMePostedDocument.Data.Attributes(
                    clientEmail,
                    postcode
                )
            )
        )
        // A new Gson instance serializes the document, and the body is labelled as
        // application/json.
        val body = Gson().toJson(data).toRequestBody("application/json".toMediaTypeOrNull())
        val requestBuilder = Request.Builder()
            .post(body)
            .url(billboard.keepMePostedURL)

        // Only success or failure matters here: any valid payload is discarded and replaced with
        // Unit.
        val result = api.makeRequest(requestBuilder)
        // Errors are passed through unchanged
        return when (result) {
            is Result.Valid -> Result.Valid(Unit)
            is Result.Error -> result
        }
    }
}
