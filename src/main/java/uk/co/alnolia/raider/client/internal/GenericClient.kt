package uk.co.alnolia.raider.client.internal

import java.net.URL

import okhttp3.Request

import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.util.Result

/**
 * A GenericClient can initiate GET requests on external APIs to retrieve raw bodies.
 */
class GenericClient(val api: IUnauthenticatedAPI) : IGenericClient {

    override fun get(url: URL): Result<String> {
        val requestBuilder = Request.Builder().url(url)

        // A valid result with a null body is turned into an APIException, so callers never get a
        // null string.
        return when (val result = api.makeRequest(requestBuilder)) {
            is Result.Valid -> result.value?.let {
                Result.Valid(it)
            } ?: Result.Error(APIException())
            is Result.Error -> result
        }
    }

}
