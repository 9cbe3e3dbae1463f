/*
 * Wraps four payment calls to the backend, each split in two: the public method calls BaseClient's
 * getBillboard with a lambda, and a private request function reads the needed URL from the
 * Billboard it receives. The request function fills an OkHttp Request.Builder, JSON-encoding a
 * nested document with a new Gson for POSTs, and hands the unbuilt builder to
 * IAuthenticatedAPI.makeRequest. An error Result from makeRequest is passed on unchanged. A valid
 * one is either reduced to Unit or parsed with Gson into a response type, and a parse exception
 * becomes an APIException error that keeps the HTTP code. Nothing is stored between calls apart
 * from the two constructor dependencies.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.util.Result

class PaymentsClient(
    val billboardClient: IBillboardClient,
    val api: IAuthenticatedAPI
) : BaseClient(billboardClient), IPaymentsClient {

    override fun savePaymentToken(
        paymentToken: String,
        deviceData: String
    ): Result<Unit> {
        // The method returns whatever getBillboard yields, which has the same Result type as this
        // lambda.
        return getBillboard { billboard ->
            doSavePaymentTokenRequest(paymentToken, deviceData, billboard)
        }
    }

    private fun doSavePaymentTokenRequest(
        paymentToken: String,
        deviceData: String,
        billboard: Billboard
    ): Result<Unit> {

        // The token and device data sit in Attributes, wrapped in Data, wrapped in the outer
        // document, so the JSON body nests them two levels deep.
        val params = APICreatePaymentMethodDocument(
                APICreatePaymentMethodDocument.Data(
                        APICreatePaymentMethodDocument.Data.Attributes(paymentToken, deviceData)
                )
        )
        val json = Gson().toJson(params)
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())

        // The builder is not built here; makeRequest receives the Request.Builder itself.
        val request = Request.Builder()
                .post(body)
                .url(billboard.paymentMethodsURL)

        val response = api.makeRequest(request)
        // On success the response body is ignored and only Unit is reported; an Error is returned
        // as is, with its exception and HTTP code.
        return when (response) {
            is Result.Valid -> Result.Valid(Unit)
            is Result.Error -> response
        }
    }

    override fun getClientConfig(): Result<String> {
        return getBillboard { billboard ->
            doGetClientConfigRequest(billboard)
        }
    }

    private fun doGetClientConfigRequest(billboard: Billboard): Result<String> {

        val request = Request.Builder()
                .get()
                .url(billboard.paymentClientTokenURL)

        val response = api.makeRequest(request)
        return when (response) {
            is Result.Valid -> {
                // The try is an expression, and its catch returns from the whole function, so a
                // parse failure never reaches the Valid result below.
                val apiResponse: APIPaymentConfigResponse = try {
                    Gson().fromJson(response.value, APIPaymentConfigResponse::class.java)
                } catch (e: Exception) {
                    // Any Gson exception, such as malformed JSON, becomes a bare APIException
                    // tagged with the status code of the otherwise successful response.
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }

                // Only the token field of the parsed response is returned as the client config.
                return Result.Valid(apiResponse.token)
            }
            is Result.Error -> response
        }
    }

    override fun getPaymentMethods(): Result<List<PaymentMethod>> {
        return getBillboard { billboard ->
            doGetPaymentRequest(billboard)
        }
    }

    private fun doGetPaymentRequest(billboard: Billboard): Result<List<PaymentMethod>> {
        val request = Request.Builder()
                .get()
                .url(billboard.paymentMethodsURL)

        val response = api.makeRequest(request)
        return when (response) {
            is Result.Valid -> {
                val apiResponse: APIPaymentMethodsResponse = try {
                    Gson().fromJson(response.value, APIPaymentMethodsResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }

                // PayPal entries are skipped; only cards are returned
                return Result.Valid(apiResponse.data.mapNotNull { apiPaymentMethodData ->
                    when (apiPaymentMethodData.type) {
                        "paypal" -> null
                        else -> {
                            // Only fromJson is inside the try. An entry with a missing or
                            // non-string attribute is skipped, like PayPal, not the whole list.
                            val lastDigits = apiPaymentMethodData.attributes["last_digits"] as? String ?: return@mapNotNull null
                            val cardType = apiPaymentMethodData.attributes["card_type"] as? String ?: return@mapNotNull null
                            // parseCardType never throws, so the card type drops an entry only
                            // when it is missing or not a string, never because its value is
                            // unrecognised.
                            val parsedCardType = parseCardType(cardType)
                            val token = apiPaymentMethodData.attributes["token"] as? String ?: return@mapNotNull null
                            PaymentMethod.Card(lastDigits, parsedCardType, token)
                        }
                    }
                })
            }
            is Result.Error -> response
        }
    }

    override fun getNonce(fromToken: String): Result<String> {
        return getBillboard { billboard ->
            doGetNonceRequest(fromToken, billboard)
        }
    }

    private fun doGetNonceRequest(fromToken: String, billboard: Billboard): Result<String> {

        // The nonce request document carries only the stored payment token.
        val params = APICreateNoncePaymentMethodDocument(
                APICreateNoncePaymentMethodDocument.Data(
                        APICreateNoncePaymentMethodDocument.Data.Attributes(fromToken)
                )
        )
        val json = Gson().toJson(params)
        val body = json.toRequestBody("application/json".toMediaTypeOrNull())

        val request = Request.Builder()
                .post(body)
                .url(billboard.paymentNonceURL)

        val response = api.makeRequest(request)
        return when (response) {
            is Result.Valid -> {
                val nonceResponse: APIPaymentNonceResponse = try {
                    Gson().fromJson(response.value, APIPaymentNonceResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }

                // The Valid result holds just the nonce string; the rest of the parsed response is
                // discarded.
                return Result.Valid(nonceResponse.nonce)
            }
            is Result.Error -> response
        }
    }

    // Maps e.g. "american express" to AMERICAN_EXPRESS, falling back to UNKNOWN
    private fun parseCardType(cardType: String): PaymentMethod.Card.Type {
        // Only spaces are replaced and nothing is trimmed, so " visa" becomes "_VISA", which
        // matches only a constant named exactly that.
        val uppercaseInputType = cardType.replace(" ", "_").uppercase()
        return try {
            // valueOf is case-sensitive and throws IllegalArgumentException when no constant has
            // the name, which is the only exception caught.
            PaymentMethod.Card.Type.valueOf(uppercaseInputType)
        } catch (exception: IllegalArgumentException) {
            PaymentMethod.Card.Type.UNKNOWN
        }
    }
}
