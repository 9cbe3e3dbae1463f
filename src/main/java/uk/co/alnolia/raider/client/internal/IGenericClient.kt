package uk.co.alnolia.raider.client.internal

import java.net.URL

import uk.co.alnolia.raider.util.Result

/**
 * A GenericClient can initiate GET requests on external APIs to retrieve raw bodies.
 */
interface IGenericClient {

    /**
     * Send a GET request to the specified URL and wrap the output in a string.
     *
     * @param url The target to GET.
     *
     * @return A result containing the body if successful, or an error if the request failed
     * or returned no body.
     */
    fun get(url: URL): Result<String>

}
