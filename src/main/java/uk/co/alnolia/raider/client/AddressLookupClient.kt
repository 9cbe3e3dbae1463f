/*
 * Fetches addresses for a postcode inside BaseClient.getBillboard, which supplies a Billboard
 * whose lookup URL template is rendered with the postcode and requested through OkHttp. A
 * successful body is parsed by Gson, and each row becomes a StreetAddress; failures come back as
 * Result.Error rather than thrown exceptions.
 */
package uk.co.alnolia.raider.client

import com.google.gson.Gson
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import uk.co.alnolia.raider.domain.Address
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.StreetAddress
import uk.co.alnolia.raider.util.Result

class AddressLookupClient(val billboardClient: IBillboardClient) : BaseClient(billboardClient), IAddressLookupClient {

    /**
     * Returned for a 400 response, so callers can tell a rejected postcode apart from other API
     * failures.
     */
    class InvalidPostcodeException : Exception()

    override fun getAddresses(postcode: String): Result<List<Address>> {
        return super.getBillboard { billboard -> doRequest(billboard, postcode) }
    }

    private fun doRequest(billboard: Billboard, postcode: String): Result<List<Address>> {
        val url = billboard.lookupAddressURLTemplate.render(postcode)
        val request = Request.Builder().url(url).get().build()

        try {
            // execute() is synchronous, so getAddresses blocks its caller until a response or an
            // IOException arrives.
            val response = OkHttpClient().newCall(request).execute()
            return if (response.isSuccessful) {
                val doc = Gson().fromJson(response.body?.string(), GetAddressesDocument::class.java)
                // Each entry: [line1, line2, line3, town]; lines 2 and 3 are joined, skipping blanks
                val addresses = doc.addresses.map { StreetAddress(it[0], it.slice(1..2).filter { f -> f != "" }.joinToString(), it[3], postcode) }
                Result.Valid(addresses)
            } else {
                when (response.code) {
                    400 -> Result.Error(InvalidPostcodeException())
                    // A 404 counts as no matches and gives a Valid empty list, while other
                    // statuses and IO errors give APIException.
                    404 -> Result.Valid(emptyList())
                    else -> Result.Error(APIException())
                }
            }
        } catch (e: IOException) {
            return Result.Error(APIException())
        }
    }
}
