/*
 * Fetches the category tree for the user's store. getCategories obtains a billboard through the
 * base class's getBillboard, and fetchCategories makes one GET request to that billboard's
 * categoriesURL. The JSON:API body is parsed into a CategoryDocument, and each parent in data
 * becomes a Category.Parent whose subcategories are looked up by id among included. A body that
 * fails to parse becomes an APIException error carrying the response's HTTP code, while request
 * errors are passed through unchanged.
 */
package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import okhttp3.Request
import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.util.Result

/**
 * Default category API client implementation (uses a given [IUnauthenticatedAPI]).
 */
internal class CategoryClient(
    private val billboardClient: IBillboardClient,
    private val userStoreProvider: IUserStoreProvider,
    /**
     * API client to use for making requests.
     */
    private val api: IUnauthenticatedAPI
) : BaseClient(billboardClient), ICategoryClient {

    override fun getCategories(): Result<List<Category.Parent>> {
        return super.getBillboard { billboard ->
            fetchCategories(billboard)
        }
    }

    private fun fetchCategories(billboard: Billboard): Result<List<Category.Parent>> {
        // The store id is read from userStoreProvider each time a request is built, and
        // recommended is always sent as false.
        val request = Request.Builder()
            .get()
            .url("${billboard.categoriesURL}?recommended=false&store_id=${userStoreProvider.userStore.userStoreId}")
        return when (val apiResponse = api.makeRequest(request)) {
            is Result.Valid -> {
                val document: CategoryDocument = try {
                    GsonBuilder()
                        .create()
                        .fromJson(apiResponse.value, CategoryDocument::class.java)
                } catch (e: Exception) {
                    // This return leaves fetchCategories entirely, so a malformed body yields an
                    // error instead of a partial list.
                    return Result.Error(error = APIException(), HTTPCode = apiResponse.HTTPCode)
                }
                // Each subcategory reference is matched to the first included entry with the same
                // id, and references with no match are dropped. A parent without relationships or
                // subcategory data gets an empty list. Example: references a and b, with only b
                // included, give one child, b.
                val categories = document.data.map { parent ->
                    // Resolve each subcategory reference against the included categories
                    val subCategories = parent.relationships?.subcategories?.data?.map { child ->
                        document.included.firstOrNull { child.id == it.id }
                    }?.filterNotNull()?.map {
                        Category.Child(
                            id = it.id,
                            title = it.attributes.title,
                            productsURL = it.links.products,
                            featuredImageURL = it.attributes.featuredImageURL,
                            isSponsored = it.attributes.sponsored
                        )
                    } ?: emptyList()
                    Category.Parent(
                        id = parent.id,
                        title = parent.attributes.title,
                        productsURL = parent.links.products,
                        subcategoriesURL = parent.links.subcategories,
                        images = parent.attributes.images,
                        subcategories = subCategories,
                        featured = parent.attributes.featured,
                        addAll = parent.attributes.add_all_active,
                    )
                }
                Result.Valid(categories)
            }
            is Result.Error -> apiResponse
        }
    }

}
