/*
 * Fetches a feature tile with a GET request and builds a HomeElement.FeatureTile from the
 * response. get maps the body onto FeatureTileDocument for the tile's own fields, then reads the
 * body again as a raw JSON tree to reach the included array. It splits that array by type into
 * products and tags and joins them to the tile's product references by id. Error results from the
 * API pass through unchanged, and a body Gson cannot map becomes an APIException error that
 * carries the response's HTTP code.
 */
package uk.co.alnolia.raider.client

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.net.URL
import okhttp3.Request
import uk.co.alnolia.raider.client.internal.APIProduct
import uk.co.alnolia.raider.client.internal.APITag
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.Tag
import uk.co.alnolia.raider.util.Result

internal class FeatureTileClient(val api: IUnauthenticatedAPI) : IFeatureTileClient {
    override fun get(url: URL): Result<HomeElement.FeatureTile> {
        val request = Request.Builder().get().url(url)
        val response = api.makeRequest(request)
        return when (response) {
            is Result.Valid -> {
                val doc: FeatureTileDocument
                try {
                    doc = GsonBuilder().create().fromJson(response.value, FeatureTileDocument::class.java)
                } catch (e: Exception) {
                    return Result.Error(APIException(), HTTPCode = response.HTTPCode)
                }
                val featureTile = HomeElement.FeatureTile(
                    id = doc.data.id,
                    title = doc.data.attributes.title,
                    imageUrl = doc.data.attributes.imageUrl,
                    addAllActive = doc.data.attributes.addAllActive
                )

                val products = mutableListOf<Product>()

                var included = JsonArray()
                // A response without included sets addAllActive to false whatever the server sent,
                // and included stays empty, so the product list ends up empty.
                if (JsonParser().parse(response.value).asJsonObject["included"] == null) {
                    featureTile.addAllActive = false
                } else {
                    included = JsonParser().parse(response.value).asJsonObject["included"].asJsonArray
                }
                // Entries are sorted by their type string, and entries that are neither product
                // nor tag are ignored.
                val allIncludedProducts: List<APIProduct> = included
                    .filter { it.asJsonObject["type"].asString == "product" }
                    .map { GsonBuilder().create().fromJson(it, APIProduct::class.java) }

                val allIncludedTags: List<APITag> = included
                    .filter { it.asJsonObject["type"].asString == "tag" }
                    .map { GsonBuilder().create().fromJson(it, APITag::class.java) }

                // Products follow the order of the tile's relationship list, not the order of
                // included, and a reference with no included product of the same id is dropped;
                // for example, references [a, b] with only a included give one product.
                doc.data.relationships.products.data.forEach { product ->
                    val matchingProd = allIncludedProducts.firstOrNull { it.id == product.id }
                    var newProduct: Product? = null
                    if (matchingProd != null) {
                        // Tags come from the product's products_tags relationship: only entries of
                        // type tag that also appear in included are kept, each becoming Tag(id,
                        // maxQuantity), and a missing relationship gives an empty list.
                        newProduct = Product(
                            title = matchingProd.attributes.title,
                            rawPrice = matchingProd.attributes.priceVal,
                            rmsPrice = matchingProd.attributes.rmsPrice,
                            imageURL = matchingProd.attributes.imageURL,
                            sku = matchingProd.attributes.sku,
                            id = product.id,
                            false,
                            description = matchingProd.attributes.description,
                            false,
                            tags = matchingProd.relationships?.products_tags?.data
                                ?.asSequence()
                                ?.filter { it.type == "tag" }
                                ?.mapNotNull { relationship -> allIncludedTags.firstOrNull { relationship.id == it.id } }
                                ?.map { Tag(it.id, it.attributes.maxQuantity) }
                                ?.toList() ?: listOf(),
                            detailLink = matchingProd.links?.details,
                            isAlcoholic = matchingProd.attributes.isAlcoholic,
                            isMHRA = matchingProd.attributes.isMHRA,
                            isSponsored = matchingProd.attributes.isSponsored,
                            isUnavailable = matchingProd.attributes.isUnavailable
                        )
                    }
                    if (newProduct != null) {
                        products.add(newProduct)
                    }
                }
                // The tile is changed after it is built, so its products and addAllActive depend
                // on the included section as well as on data.
                featureTile.products = products
                Result.Valid(featureTile)
            }
            is Result.Error -> response
        }
    }
}
