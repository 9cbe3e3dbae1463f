/*
 * Sends requests without user credentials through one shared OkHttpClient. That client caches
 * responses in the app's cache directory and logs full request and response bodies. makeRequest
 * sets client identification headers on the caller's builder, runs the call synchronously, and
 * passes the response to API's default processing.
 */
package uk.co.alnolia.raider.client.internal

import android.app.Application

import java.io.IOException

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.util.Result

class UnauthenticatedAPI(context: Application) : IUnauthenticatedAPI {

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
            // 10 MiB response cache
            .cache(Cache(context.cacheDir, API.MAX_CACHE_SIZE))
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY })
            .build()

    override fun processResponse(response: Response): Result<String> = super.processResponse(response)

    override fun makeRequest(request: Request.Builder): Result<String> {
        // Identify the client app on every request.
        request.header("Client-Identifier", "customer-android")
        request.header("Client-Version", "4.4.2")

        return try {
            val response = httpClient.newCall(request.build())
                    .execute()
            processResponse(response)
        } catch (e: IOException) {
            // Network failures carry HTTP code -1, which separates them from responses that have a
            // real status.
            Result.Error(APIException(), HTTPCode = -1)
        }
    }

}
