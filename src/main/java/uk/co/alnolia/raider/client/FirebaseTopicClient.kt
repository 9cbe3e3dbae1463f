/*
 * Registers an FCM token and postcode with the backend and returns them as a FirebaseTopic.
 * addFirebaseTopic passes a callback to the base client's getBillboard. The callback posts a
 * Gson-serialised document to the billboard's firebaseTopicURL through either the authenticated or
 * the unauthenticated API, then builds the result from the values it sent.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.FirebaseTopic
import uk.co.alnolia.raider.util.Result

class FirebaseTopicClient(
    val billboardClient: IBillboardClient,
    val authenticatedAPI: IAuthenticatedAPI,
    val unauthenticatedApi: IUnauthenticatedAPI
) : BaseClient(billboardClient), IFirebaseTopicClient {

    //#region INTERNAL DATA TYPES
    private data class APIFirebaseTopicResponse(
        val data: List<APIFirebaseTopic>
    ) {
        data class APIFirebaseTopic(
            val id: String,
            val attributes: APIFirebaseTopicAttributes
        )
    }

    /**
     * The underscore in the property name is kept because Gson uses field names as the JSON keys.
     */
    private data class APIFirebaseTopicAttributes(val fcm_token: String? = null, val postcode: String? = null)

    private data class APINewFirebaseTopicDocument(val data: APINewFirebaseTopicData) {
        data class APINewFirebaseTopicData(val attributes: APIFirebaseTopicAttributes) {
            /**
             * Declared in the body, so every new document carries the fixed type "firebaseTopic"
             * without the caller passing it, and Gson still writes it out as a field.
             */
            val type: String = "firebaseTopic"
        }
    }

    //#endregion

    override fun addFirebaseTopic(fcmToken: String, postcode: String, userAuthentication: UserAuthentication?): Result<FirebaseTopic> {
        // The callback gets its Billboard from getBillboard, and whatever getBillboard returns is
        // handed back to the caller.
        return super.getBillboard(fun (billboard) = doAddFirebaseTopic(billboard, fcmToken, postcode, userAuthentication))
    }

    private fun doAddFirebaseTopic(billboard: Billboard, fcmToken: String, postcode: String, userAuthentication: UserAuthentication?): Result<FirebaseTopic>
    {
        val newTopicDoc = APINewFirebaseTopicDocument(
            APINewFirebaseTopicDocument.APINewFirebaseTopicData(attributes = APIFirebaseTopicAttributes(fcm_token = fcmToken, postcode = postcode))
        )

        val newTopicJSON = Gson().toJson(newTopicDoc)

        val request = Request.Builder()
            .post(newTopicJSON.toRequestBody("application/json".toMediaTypeOrNull()))
            .url(billboard.firebaseTopicURL)

        // Only whether userAuthentication is null decides which API is used; the object itself is
        // not attached to the request.
        val result: Result<String> = if (userAuthentication != null)
            authenticatedAPI.makeRequest(request)
        else unauthenticatedApi.makeRequest(request)

        when (result)
        {
            is Result.Error -> return result
            is Result.Valid -> {
                try {
                    // The response body is not parsed; only the HTTP code is read
                    result.HTTPCode
                }
                catch(e: Exception)
                {
                    return Result.Error(HTTPCode = result.HTTPCode, error = APIException())
                }

                // Built from the document that was sent, so the topic echoes the caller's token
                // and postcode.
                return Result.Valid(FirebaseTopic(newTopicDoc.data.attributes.fcm_token, newTopicDoc.data.attributes.postcode))
            }
        }
    }
}
