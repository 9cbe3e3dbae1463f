package uk.co.alnolia.raider.client.authenticated

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import uk.co.alnolia.raider.client.internal.APIProduct
import uk.co.alnolia.raider.client.internal.APITag
import uk.co.alnolia.raider.domain.OrderItem
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.Store
import uk.co.alnolia.raider.domain.StreetAddress

/**
 * Throws if relationships has no products or a product id has no "product" entry in included;
 * isFavourite and isUnavailable are always false here.
 */
fun parseProducts(
    relationships: APIOrderDocument.APIOrderData.APIOrderRelationships,
    included: List<APIOrderIncluded>
): List<OrderItem> {
    // Iterating products directly from relationships, looking up details from 'included'
    return relationships.products!!.data.map { (productId, meta) ->
        val includedItem =
            included.firstOrNull { it.type == "product" && it.id == productId }!!

        // We construct the Domain Product using the data from 'included'
        val product = Product(
            title = includedItem.attributes["title"] as String,
            priceValue = (includedItem.attributes["price_value"] as Double).toInt(),
            imageUrl = includedItem.attributes["image_url"] as String,
            sku = (includedItem.attributes["sku"] as Double).toInt(),
            id = includedItem.id,
            isDisabled = includedItem.attributes["disabled"] as Boolean,
            description = includedItem.attributes["description"] as String,
            isFavourite = false,
            isUnavailable = false,
        )

        OrderItem(
            product = product,
            quantity = meta.quantity,
            categoryName = meta.categoryName
        )
    }
}

fun parseOrderItems(relationships: APIOrderDocument.APIOrderData.APIOrderRelationships, body: String): List<OrderItem> {
    val rootObject = JsonParser().parse(body).asJsonObject
    val includedArray = rootObject.get("included").asJsonArray

    // 1. Parse OrderItems (Join Table)
    val rawItems = includedArray
        .filter { it.asJsonObject.get("type").asString == "order_item" }
        .map { GsonBuilder().create().fromJson(it, APIOrderIncluded::class.java) }

    // 2. Parse Products, skipping any that fail to parse
    val rawProducts = includedArray
        .filter { it.asJsonObject.get("type").asString == "product" }
        .mapNotNull {
            // Any product that fails to parse is dropped here, and every order item pointing at it
            // is then skipped at the join below.
            try {
                GsonBuilder().create().fromJson(it, APIProduct::class.java)
            } catch (e: Exception) {
                null
            }
        }

    // 3. Parse Tags
    val rawTags = includedArray
        .filter { it.asJsonObject.get("type").asString == "tag" }
        .map { GsonBuilder().create().fromJson(it, APITag::class.java) }


    // 4. Map Items -> Join (Resolve Product -> Enrich with Tags)
    return relationships.orderItems.data.mapNotNull { (itemId) ->
        val orderItem = rawItems.firstOrNull { it.type == "order_item" && it.id == itemId }!!
        // Numbers in the untyped attributes map arrive as Double, so they are cast and then
        // truncated toward zero; 2.0 becomes 2 and 2.9 would also become 2.
        val quantity = (orderItem.attributes["quantity"] as Double).toInt()

        // Get Product ID from inside the included OrderItem object
        val productId = parseProductFromRelationship(orderItem, includedArray)

        // Look up the Product definition
        val product = rawProducts.firstOrNull { it.type == "product" && it.id == productId }

        // Order items are skipped only when no parsed product matches their id; other lookups in
        // this loop throw instead.
        if (product == null) {
            // Items whose product is missing or could not be parsed are skipped
            null
        } else {
            // Join Product -> Tags
            val productTags =
                product.relationships?.products_tags?.data?.mapNotNull { tagData ->
                    rawTags.firstOrNull { it.id == tagData.id }
                }
                    ?: emptyList()
            // isFavourite is always false, because order data carries no favourite state.
            val domainProduct = Product(
                title = product.attributes.title,
                priceValue = product.attributes.priceVal,
                rmsPrice = product.attributes.rmsPrice,
                imageUrl = product.attributes.imageURL,
                sku = product.attributes.sku,
                id = product.id,
                isDisabled = product.attributes.disabled,
                description = product.attributes.description,
                isFavourite = false,
                isAlcoholic = product.attributes.isAlcoholic,
                isMHRA = product.attributes.isMHRA,
                isUnavailable = product.attributes.isUnavailable,
                tags = productTags.map {
                    uk.co.alnolia.raider.domain.Tag(
                        it.id,
                        it.attributes.maxQuantity
                    )
                },
                detailsLink = product.links?.details
            )

            OrderItem(
                product = domainProduct,
                quantity = quantity,
                categoryName = product.attributes.categoryName
            )
        }
    }
}

private fun parseProductFromRelationship(
    rawOrderItem: APIOrderIncluded,
    includedArray: JsonArray
): String {
    // Extract product ID from the raw JSON of the OrderItem (since APIOrderIncluded doesn't have relationships)
    val rawJson = includedArray.firstOrNull {
        it.asJsonObject.get("type").asString == "order_item" &&
                it.asJsonObject.get("id").asString == rawOrderItem.id
    }
    // The raw JSON is searched again because the typed order item does not carry relationships.
    return if (rawJson != null) {
        // Throws if the order item lacks a relationships.product.data object with an id; there is
        // no fallback for that case.
        rawJson.asJsonObject.get("relationships").asJsonObject
            .get("product").asJsonObject
            .get("data").asJsonObject
            .get("id").asString
    } else {
        ""
    }
}

fun parseStore(
    relationships: APIOrderDocument.APIOrderData.APIOrderRelationships,
    included: List<APIOrderIncluded>
): Store {
    // Throws if the referenced store is not in included.
    val storeIncluded =
        included.firstOrNull { it.type == "store" && it.id == relationships.store.data.id }!!

    val jsid = (storeIncluded.attributes["jsid"] as Double).toInt()
    val name = storeIncluded.attributes["name"] as String

    // Address parsing
    val line1 = storeIncluded.attributes["line1"] as String?
    val line2 = storeIncluded.attributes["line2"] as String?
    val city = (storeIncluded.attributes["city"] as String?) ?: "London"
    // A store gets an address only when both line1 and postcode are present; a missing city falls
    // back to "London".
    val postcode = storeIncluded.attributes["postcode"] as String?

    val address = if (line1 != null && postcode != null) {
        StreetAddress(line1, line2, city, postcode)
    } else {
        null
    }

    // isActive is always false for stores built from an order.
    return Store(
        id = storeIncluded.id,
        jsid = jsid,
        name = name,
        isActive = false,
        address = address
    )
}
