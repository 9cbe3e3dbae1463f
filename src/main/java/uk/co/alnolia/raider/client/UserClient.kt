package uk.co.alnolia.raider.client

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

/**
 * A basic client for making requests to the user Billboard API.
 * @see IUserClient
 */
class UserClient(val billboardClient: IBillboardClient, val api: IAuthenticatedAPI): BaseClient(billboardClient), IUserClient {

    /**
     * Tells Alnolia what a user's marketing preferences are.
     * @param userId The ID of the user to update.
     * @param hasOptedIn Whether the user has opted in to marketing.
     * @param consentList The list of permissions that the user has agreed to for marketing purposes.
     * @return A [Result] containing Unit if the request was successful, or an error.
     */
    override fun setMarketingPreferences(userId: String, hasOptedIn: Boolean, consentList: List<String>): Result<Unit> = super.getBillboard {billboard ->
        val serializedAttributes: String = serializeMarketingPrefs(hasOptedIn, consentList)
        doRequest(serializedAttributes, billboard, userId)
    }

    /**
     * Both the current and the new password go in the same PATCH body.
     */
    override fun updatePassword(userId: String, currentPassword: String, newPassword: String): Result<Unit> = super.getBillboard { billboard ->
        val serializedAttributes = serializePasswords(currentPassword, newPassword)
        doRequest(serializedAttributes, billboard, userId)
    }

    private fun doRequest(json: String, billboard: Billboard, userId: String): Result<Unit> {
        // This is the JSON:API media type, matching the "user" resource document built by the
        // serializers.
        val requestBody = json.toRequestBody("application/vnd.api+json".toMediaTypeOrNull())
        // The user's resource URL comes from the billboard template, filled in with userId.
        val request = Request.Builder().patch(requestBody).url(billboard.userURLTemplate.render(userId))
        // Success returns Unit and the response body is ignored. Errors are passed through
        // unchanged.
        return when (val result = api.makeRequest(request)) {
            is Result.Valid -> Result.Valid(Unit)
            is Result.Error -> result
        }
    }

    private fun serializeMarketingPrefs(marketingOptions: Boolean, consentList: List<String>): String {
        val attributes = APIMarketingPreferencesDocument.APIMarketingPreferencesData.APIMarketingPreferencesAttributes(marketingOptions, consentList)
        // "user" is the JSON:API resource type. The user id is carried by the URL, not by this
        // document.
        val data = APIMarketingPreferencesDocument.APIMarketingPreferencesData("user", attributes)
        val document = APIMarketingPreferencesDocument(data)
        return Gson().toJson(document)
    }

    private fun serializePasswords(currentPassword: String, newPassword: String): String {
        val attributes = APIPasswordsDocument.APIPasswordsData.APIPasswordsAttributes(currentPassword, newPassword)
        val data = APIPasswordsDocument.APIPasswordsData("user", attributes)
        val document = APIPasswordsDocument(data)
        return Gson().toJson(document)
    }

}
