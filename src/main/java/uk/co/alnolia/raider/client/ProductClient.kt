/*
 * Loads one page of products from a given URL and maps the JSON document into Product values with
 * their tags. The request goes through the authenticated API when a UserAuthentication is given
 * and through the unauthenticated one otherwise. A valid body is parsed as a ProductDocument, tags
 * are resolved from its included list, and the page's next link is kept for paging.
 */
package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import java.net.URL
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.client.internal.ProductDocument
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.Tag
import uk.co.alnolia.raider.util.PagedList
import uk.co.alnolia.raider.util.Result

class ProductClient(
    private val unauthenticatedApi: IUnauthenticatedAPI,
    private val authenticatedAPI: IAuthenticatedAPI
) : IProductClient {

    override fun getProducts(
        productsURL: URL,
        userAuthentication: UserAuthentication?
    ): Result<PagedList<Product>> {
        val okRequest = Request.Builder()
            .get()
            .url(productsURL.toString())

        // Only whether userAuthentication is null matters here; the object itself is not passed to
        // either API.
        val apiResult = if (userAuthentication != null) {
            authenticatedAPI.makeRequest(
                okRequest
            )
        } else {
            unauthenticatedApi.makeRequest(
                okRequest
            )
        }

        return when (apiResult) {

            is Result.Valid -> {
                val document: ProductDocument = try {
                    GsonBuilder().create().fromJson(
                        apiResult.value, ProductDocument::class.java
                    )
                } catch (e: Exception) {
                    // JSON that cannot be parsed returns at once as an APIException error carrying
                    // the HTTP code.
                    return Result.Error(APIException(), HTTPCode = apiResult.HTTPCode)
                }

                val products = document.data.map {
                    val tags: MutableList<Tag> = mutableListOf()

                    // Each tag reference is resolved against the included list by type and id.
                    // References with no match are dropped, and the first matching entry wins. A
                    // null relationships, tag list or included list leaves the product with no
                    // tags.
                    it.relationships?.products_tags?.data?.forEach { tag ->
                        document.included?.firstOrNull { t ->
                            t.type == tag.type &&
                                    t.id == tag.id
                        }?.let { t ->
                            tags.add(Tag(t.id, t.attributes.maxQuantity))
                        }
                    }

                    Product(
                        it.attributes.title,
                        it.attributes.priceVal,
                        it.attributes.rmsPrice,
                        it.attributes.imageURL,
                        it.attributes.sku,
                        it.id,
                        false,
                        it.attributes.description,
                        false,
                        tags,
                        it.links?.details,
                        it.attributes.isAlcoholic,
                        it.attributes.isMHRA,
                        it.attributes.isSponsored,
                        it.attributes.isUnavailable
                    )
                }

                // A null links block or a null next page is passed on as is.
                Result.Valid(PagedList(products, document.links?.nextPage))
            }

            is Result.Error -> apiResult
        }
    }
}
