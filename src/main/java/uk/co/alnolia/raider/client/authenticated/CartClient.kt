/*
 * Saves the current cart on the server and rebuilds a CartSummary from the server's reply.
 * saveCart obtains a Billboard via getBillboard, serializeCart turns the items, the previous
 * summary and the store id from userStoreProvider into JSON, and doSaveRequest sends it. A
 * non-null userID routes the call through the authenticated API and a null one through the
 * unauthenticated API. The reply's product relationships are joined with its included resources to
 * rebuild each CartItem, and a parse failure becomes Result.Error with the reply's HTTP code.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.CartItem
import uk.co.alnolia.raider.util.Result

class CartClient(val billboardClient: IBillboardClient,
                 val authenticatedAPI: IAuthenticatedAPI,
                 val unauthenticatedApi: IUnauthenticatedAPI,
                 val userStoreProvider: IUserStoreProvider
) : BaseClient(billboardClient), ICartClient {

    override fun saveCart(userID: String?, cartItems: List<CartItem>, cartSummary: CartSummary?): Result<CartSummary> {
        return this.getBillboard { billboard -> doSaveRequest(billboard, cartItems, userID, cartSummary) }
    }

    private fun doSaveRequest(billboard: Billboard, cartItems: List<CartItem>, userID: String?, cartSummary: CartSummary?): Result<CartSummary> {

        val body = this.serializeCart(cartItems, userID, cartSummary)

        // A cart URL in the previous summary means the cart already exists and is replaced with
        // PUT; without one, a new cart is created with POST.
        val method = if (cartSummary?.cartURL != null) "PUT" else "POST"
        // For PUT the URL is the summary's cartURL plus a store_id query, e.g. store 12 gives
        // "<cartURL>?store_id=12"; for POST it falls back to billboard.cartURL with no query.
        val url = if (method == "PUT") {
            "${cartSummary?.cartURL ?: billboard.cartURL}?store_id=${userStoreProvider.userStore.userStoreId}"
        } else if (method == "POST") {
            (cartSummary?.cartURL ?: billboard.cartURL).toString()
        } else {
            "${cartSummary?.cartURL ?: billboard.cartURL}"
        }

        val requestBuilder = Request.Builder()
                .url(url)
                .method(method, body.toRequestBody("application/json".toMediaTypeOrNull()))

        // Guests with a null userID still save a cart, but through the unauthenticated API.
        val result = if (userID != null) {
            authenticatedAPI.makeRequest(requestBuilder)
        } else {
            unauthenticatedApi.makeRequest(requestBuilder)
        }

        when (result) {
            is Result.Valid -> {
                val response = try {
                    val gson = GsonBuilder().setLenient().create()
                    gson.fromJson(result.value, APICartResponse::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                //Return result
                return Result.Valid(CartSummary(response.meta.subtotal, response.meta.delivery,
                        response.meta.carrierBag, response.meta.total, response.data.links.self,
                        response.data.id, response.data.attributes.version, response.data.attributes.promo,
                        response.meta.discountAmount,
                        response.data.relationships.products.data.map { products ->
                            val productInfo = response.included.firstOrNull { included -> included.type == "product" && included.id == products.id }!!
                            // Attributes are read from an untyped map and cast: title, image_url
                            // and description must be Strings, disabled a Boolean, and price_value
                            // a Double truncated to Int (2.99 gives 2). An absent sku becomes 0. A
                            // missing or differently typed key, or the !! above finding no
                            // matching included product, throws outside the try instead of
                            // returning Result.Error.
                            val product = Product(productInfo.attributes.get("title") as String,
                                    (productInfo.attributes.get("price_value") as Double).toInt(),
                                    0,
                                    productInfo.attributes.get("image_url") as String,
                                    if (productInfo.attributes.get("sku") != null) (productInfo.attributes.get("sku") as Double).toInt() else 0,
                                    productInfo.id,
                                    productInfo.attributes.get("disabled") as Boolean,
                                    productInfo.attributes.get("description") as String,
                                    false,
                                    emptyList(),
                                    productInfo.links?.details
                            )
                            // The quantity comes from the reply's relationship meta, so the
                            // server's value wins over the quantity that was sent.
                            CartItem(product, products.meta.quantity)
                        },
                        response.data.attributes.clickAndCollect
                ))
            }
            is Result.Error -> return result
        }
    }

    /**
     * Only each product's id and quantity are sent. The version is the previous version plus one,
     * or 1 for a first save (version 3 gives 4). The promo code and click-and-collect flag carry
     * over, the latter defaulting to false, and the store id goes in a one-element array.
     */
    private fun serializeCart(cartItems: List<CartItem>, userID: String?, cartSummary: CartSummary?): String {
        val data = APIProductData(
                cartItems.map { (product, quantity) ->
                    APIProductData.APIProducts(
                            product.id,
                            APIProductData.APIProducts.APIProductsMeta(quantity))
                })

        val document = APICartDocument(
                APICartData(
                        APICartData.APICartAttributes(
                                cartSummary?.version?.plus(1) ?: 1,
                                cartSummary?.promoCode,
                                cartSummary?.clickAndCollect ?: false
                        ),
                        APICartData.APICartRelationships(
                                data,
                                userID?.let { APIUserData(APIUser(it)) }
                        ),
                        arrayOf(userStoreProvider.userStore.userStoreId.toString())
                )
        )

        // Gson leaves null fields out by default, so a guest's absent user relationship and a null
        // promo code do not appear in the JSON.
        return Gson().toJson(document)
    }
}
