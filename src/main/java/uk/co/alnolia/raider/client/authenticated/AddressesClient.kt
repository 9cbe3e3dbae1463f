/*
 * Sends the authenticated user's address create, update and list requests to the server. Each
 * public method passes a lambda to getBillboard and receives a Billboard whose addressesURL is the
 * target. The private do* method then builds an OkHttp request, hands it to IAuthenticatedAPI and
 * maps the Result. Create and list replies are parsed with Gson into the API* types and copied
 * into UserAddress, while update returns only the HTTP status code. A parse failure becomes
 * Result.Error with an APIException and the reply's HTTP code, and an Error from the API is passed
 * back unchanged.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.util.Result

class AddressesClient(val billboardClient: IBillboardClient,
                      val api: IAuthenticatedAPI) : BaseClient(billboardClient), IAddressesClient {

    override fun addAddress(address: AddressForm): Result<UserAddress> {
        return this.getBillboard { billboard -> doAddRequest(billboard, address) }
    }

    /**
     * Builds a nested data/attributes document without an id from the form and POSTs it as JSON to
     * the addresses collection URL.
     */
    private fun doAddRequest(billboard: Billboard, address: AddressForm): Result<UserAddress> {

        // APIAddressAttributes takes positional arguments with the phone number after the
        // postcode, whereas UserAddress below expects mobile before line1, so keep both orders in
        // step when changing either type.
        val document = APINewAddressDocument(
                APINewAddressDocument.APINewAddressData(
                        APIAddressAttributes(address.firstName, address.lastName, address.line1,
                                address.line2, address.city, address.postcode,
                                address.mobilePhoneNumber, address.default_address)))

        val jsonBody = Gson().toJson(document)

        val requestBuilder = Request.Builder()
                .post(jsonBody.toRequestBody("application/json".toMediaTypeOrNull()))
                .url(billboard.addressesURL)

        val result = api.makeRequest(requestBuilder)

        when (result) {
            is Result.Valid -> {
                // The try is an expression, so a malformed body returns from the whole method with
                // the HTTP code of the otherwise successful call.
                val response: APINewAddressResponse = try {
                    Gson().fromJson(result.value, APINewAddressResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                // The reply's single data object carries the server-assigned id, which becomes the
                // new UserAddress's id.
                return Result.Valid(UserAddress(response.data.id, response.data.attributes.firstName,
                        response.data.attributes.lastName, response.data.attributes.mobile, response.data.attributes.line1,
                        response.data.attributes.line2, response.data.attributes.city,
                        response.data.attributes.postcode, response.data.attributes.default_address))
            }
            is Result.Error -> return result
        }
    }

    override fun updateAddress(address: AddressForm): Result<Int> {
        return this.getBillboard { billboard -> doUpdateRequest(billboard, address) }
    }

    /**
     * Uses the same document as an add, with address.id as the ninth attribute, and PUTs it to the
     * collection URL, so the body's id picks which address changes.
     */
    private fun doUpdateRequest(billboard: Billboard, address: AddressForm): Result<Int> {

        val document = APINewAddressDocument(
                APINewAddressDocument.APINewAddressData(
                        APIAddressAttributes(address.firstName, address.lastName, address.line1, address.line2,
                                address.city, address.postcode, address.mobilePhoneNumber, address.default_address, address.id)))

        val jsonBody = Gson().toJson(document)

        val requestBuilder = Request.Builder()
                .put(jsonBody.toRequestBody("application/json".toMediaTypeOrNull()))
                .url(billboard.addressesURL)

        val result = api.makeRequest(requestBuilder)

        when (result) {
            is Result.Valid -> {
                try {
                    // Only the status code of the successful call is returned; the response body
                    // is not read.
                    return Result.Valid(result.HTTPCode)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }
            }
            is Result.Error -> return result
        }
    }

    override fun getAddresses(): Result<List<UserAddress>> {
        return this.getBillboard { billboard -> doGetRequest(billboard) }
    }

    private fun doGetRequest(billboard: Billboard): Result<List<UserAddress>> {

        // No method is set, so OkHttp's builder sends a GET.
        val requestBuilder = Request.Builder().url(billboard.addressesURL)

        val result = api.makeRequest(requestBuilder)

        when (result) {
            is Result.Valid -> {
                val response: APIAddressesResponse = try {
                    // Lenient parsing accepts relaxed JSON syntax that the default Gson used for
                    // add replies would reject.
                    val gson = GsonBuilder().setLenient().create()
                    gson.fromJson(result.value, APIAddressesResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                // Each entry in data maps to one UserAddress, so an empty data array yields an
                // empty list rather than an error.
                val addresses = response.data.map { address ->
                    UserAddress(address.id,
                            address.attributes.firstName, address.attributes.lastName,
                            address.attributes.mobile,
                            address.attributes.line1, address.attributes.line2,
                            address.attributes.city, address.attributes.postcode,
                            address.attributes.default_address)
                }

                return Result.Valid(addresses)
            }
            is Result.Error -> return result
        }
    }

    /**
     * The add reply wraps a single address in the same APIAddress shape used for each entry of the
     * list reply.
     */
    private data class APINewAddressResponse(val data: APIAddressesResponse.APIAddress)

}
