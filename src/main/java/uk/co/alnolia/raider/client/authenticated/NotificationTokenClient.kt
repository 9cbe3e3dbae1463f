/*
 * Registers a notification token with the backend. `store` passes `doStoreRequest` to
 * `getBillboard`, whose lambda receives a `Billboard`. `doStoreRequest` then posts the token and
 * the provider's device id as JSON to that billboard's notifications URL. Success is reported only
 * when the response code is 201 Created. Any other code on a valid response becomes an
 * `APIException` error, and an error from `api.makeRequest` is passed back unchanged.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import java.net.HttpURLConnection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.IDeviceIdProvider
import uk.co.alnolia.raider.util.Result

public class NotificationTokenClient(
  val billboardClient: IBillboardClient,
  val api: IAuthenticatedAPI,
  val deviceIdProvider: IDeviceIdProvider
) : BaseClient(billboardClient), INotificationTokenClient {

  override fun store(token: String): Result<Boolean> {
    return getBillboard { doStoreRequest(it, token) }
  }

  private fun doStoreRequest(billboard: Billboard, token: String): Result<Boolean> {
    val attributes = APICreateNotificationToken.Data.Attributes(token, deviceIdProvider.deviceId)
    val data = APICreateNotificationToken.Data(attributes)
    val requestPayload = Gson().toJson(APICreateNotificationToken(data))
    val body = requestPayload.toRequestBody("application/json".toMediaTypeOrNull())
    val request = Request.Builder().post(body).url(billboard.notificationsURL)

    return when (val result = api.makeRequest(request)) {
      is Result.Valid -> {
        // Only `HTTP_CREATED` counts: a valid response with code 200 or 204 still ends as
        // `Result.Error`, so `Result.Valid(true)` always means 201.
        if (result.HTTPCode == HttpURLConnection.HTTP_CREATED) {
          Result.Valid(true)
        } else {
          Result.Error(APIException())
        }
      }
      is Result.Error -> result
    }
  }
}
