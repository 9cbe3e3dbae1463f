package uk.co.alnolia.raider.client.internal

import com.google.gson.Gson
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.util.Result

/**
 * Makes requests to the API and turns their responses into [Result]s,
 * reading the first error of an error document when a request fails.
 */
interface API {
    companion object {
        /**
         * 10 × 1024 × 1024 = 10,485,760 bytes, i.e. 10 MiB.
         */
        const val MAX_CACHE_SIZE = 10L * 1024L * 1024L
    }

    /**
     * Used to make a [Request].
     *
     * @param request The builder of the request to be made
     */
    fun makeRequest(request: Request.Builder): Result<String>

    /**
     * Take a [Response] and make its body readable in a formatted [Result<String>] object.
     *
     * @see [Result].
     * @param response The response to be processed into readable format
     */
    @Throws(IOException::class)
    fun processResponse(response: Response): Result<String> {
        return if (response.isSuccessful) {
            val code = response.code
            // A missing body gives a valid result whose body is empty.
            val body = response.body?.string()

            Result.Valid(body ?: "", code)
        } else {
            // Attempt to extract error message from response body
            val error: ErrorDocument = try {
                Gson().fromJson(response.body?.string(), ErrorDocument::class.java)
            } catch (e: Exception) {
                // This return leaves processResponse entirely. An unparseable error body therefore
                // yields a generic error with only the HTTP status.
                return Result.Error(APIException(), HTTPCode = response.code)
            }

            // Extract first error in array
            val detail = error.errors?.firstOrNull()
            // Errors after the first are dropped. An empty or missing array falls back to a
            // generic error.
            if (detail != null) {
                Result.Error(APIException(detail.detail), detail.code ?: "", response.code)
            } else {
                Result.Error(APIException(), HTTPCode = response.code)
            }
        }
    }
}
