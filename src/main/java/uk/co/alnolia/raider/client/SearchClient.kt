package uk.co.alnolia.raider.client

import com.google.gson.Gson
import java.net.URL
import java.net.URLEncoder
import okhttp3.Request
import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.client.internal.ProductDocument
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.Tag
import uk.co.alnolia.raider.util.PagedList
import uk.co.alnolia.raider.util.Result

/**
 * An API client for searching the grocery search API.
 * @param billboardClient The [IBillboardClient] to fetch the billboard from.
 * @param userStoreProvider The [IUserStoreProvider] to use to fetch the userStoreId from.
 * @param authenticatedAPI The [IAuthenticatedAPI] to make authenticated calls with.
 * @param unauthenticatedAPI The [IUnauthenticatedAPI] to make unauthenticated calls with.
 * @see IBillboardClient
 * @see IUserStoreProvider
 * @see IAuthenticatedAPI
 * @see IUnauthenticatedAPI
 */
class SearchClient(val billboardClient: IBillboardClient, val userStoreProvider: IUserStoreProvider, private val authenticatedAPI: IAuthenticatedAPI, private val unauthenticatedAPI: IUnauthenticatedAPI): BaseClient(billboardClient), ISearchClient {
    /**
     * Searches for products using a search query.
     * @param query The string to use in the search.
     * @param userAuthentication The [UserAuthentication] for the request.
     * @return A [Result] containing a valid [PagedList] of all the products for the given search query if successful, or an error.
     * @see Result
     * @see PagedList
     */
    override fun searchProducts(query: String, userAuthentication: UserAuthentication?): Result<PagedList<Product>> = super.getBillboard { billboard ->
        val url = URL("${billboard.searchURL}?store_id=${userStoreProvider.userStore.userStoreId}&q=${URLEncoder.encode(query, "UTF-8")}")
        // The query is URL-encoded as UTF-8 so spaces or "&" in it cannot break the query string.
        // For example, "beans & toast" becomes "beans+%26+toast". The store id is read from
        // userStoreProvider on every call.
        doRequest(url, userAuthentication)
    }

    /**
     * Gets the next page of a paginated search using the URL provided in the last response.
     * @param url The URL to fetch.
     * @param userAuthentication The [UserAuthentication] for the request.
     * @return A [Result] containing a valid [PagedList] of all the products for the given search query if successful, or an error.
     * @see Result
     * @see PagedList
     */
    override fun nextPage(url: URL, userAuthentication: UserAuthentication?): Result<PagedList<Product>> = doRequest(url, userAuthentication)

    /**
     * This is shared by the first search and nextPage, so every page is parsed the same way.
     */
    private fun doRequest(url: URL, userAuthentication: UserAuthentication?): Result<PagedList<Product>> {
        val request = Request.Builder().url(url).get()
        val result = when(userAuthentication) {
            // Whether userAuthentication is null decides which API is used. This method never
            // sends its contents itself.
            null -> unauthenticatedAPI.makeRequest(request)
            else -> authenticatedAPI.makeRequest(request)
        }

        return when (result) {
            is Result.Valid -> {
                val apiObject: ProductDocument = try {
                    Gson().fromJson(result.value, ProductDocument::class.java)
                } catch(t: Exception) {
                    // Any parse failure becomes an APIException error that keeps the HTTP code of
                    // the response, which itself counted as valid.
                    return Result.Error(APIException(), HTTPCode = result.HTTPCode)
                }

                // Only "included" entries of type "tag" become Tags. This is null when the
                // response has no "included" list.
                val tags: List<Tag>? = apiObject.included?.filter { it.type == "tag" }?.map { Tag(it.id, it.attributes.maxQuantity) }

                val products: List<Product> = apiObject.data.map {
                    // Each product's tag references are matched by id against the included tags. A
                    // product without relationships gets an empty list.
                    val productTags: List<Tag> = it.relationships?.products_tags?.data?.map { data ->
                        tags?.firstOrNull { tag -> tag.id == data.id }
                    }?.filterNotNull() ?: emptyList()

                    Product(it.attributes.title, it.attributes.priceVal, it.attributes.rmsPrice, it.attributes.imageURL, it.attributes.sku, it.id, it.attributes.disabled, it.attributes.description, it.attributes.previouslyBought, productTags, it.links?.details, it.attributes.isAlcoholic, it.attributes.isMHRA, it.attributes.isSponsored, it.attributes.isUnavailable)
                }

                // The next-page link is what callers pass back into nextPage. It is null when the
                // response carries none.
                Result.Valid(PagedList(products, apiObject.links?.nextPage))
            }
            is Result.Error -> result
        }
    }

}
