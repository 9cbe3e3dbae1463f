/*
 * Places orders and fetches in-progress and recent orders as documents with `data`,
 * `relationships` and an `included` list. `placeOrder` serializes a `PendingOrder` with Gson,
 * posts it to the billboard's orders URL and parses the single returned order. The two list
 * methods call `getOrders` with a filter query and decode the body into typed documents. They also
 * pass the raw body text on so that `parseOrderItems` can join `order_item`, `product` and `tag`
 * entries from the `included` array. Stores and addresses are resolved by matching relationship
 * ids against included entries of the right type. Gson decode failures become `APIException`
 * errors carrying the HTTP code, but failures in the later parsing steps (casts, `!!`,
 * `OrderState.valueOf`) are not caught in this class.
 */
package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.APIProduct
import uk.co.alnolia.raider.client.internal.APITag
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderItem
import uk.co.alnolia.raider.domain.OrderState
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.domain.Store
import uk.co.alnolia.raider.domain.StreetAddress
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.util.Result

/**
 * Holds no state beyond its two collaborators; each call builds a fresh request and a fresh Gson
 * instance.
 */
public class OrdersClient(
  val billboardClient: IBillboardClient,
  val api: IAuthenticatedAPI
) : BaseClient(billboardClient), IOrdersClient {

  /**
   * The orders URL comes from the `Billboard` handed to the lambda, so no request is made before a
   * billboard is available.
   */
  public override fun placeOrder(pendingOrder: PendingOrder): Result<CreatedOrder> {
    return getBillboard { doPlaceOrderRequest(pendingOrder, it) }
  }

  private fun doPlaceOrderRequest(pendingOrder: PendingOrder, billboard: Billboard):
  Result<CreatedOrder> {
    // A null JSON string turns into an `APIException` before any request is built or sent.
    val json = serializePendingOrder(pendingOrder) ?: return Result.Error(APIException())
    val body = json.toRequestBody("application/json".toMediaTypeOrNull())
    val request = Request.Builder().post(body).url(billboard.ordersURL)

    // Only a `Valid` result is decoded; an `Error` is returned as is, keeping its own exception
    // and HTTP code.
    return when (val result = api.makeRequest(request)) {
      is Result.Valid -> {
        // The `return` inside `catch` exits `doPlaceOrderRequest` itself, giving an error that
        // keeps `result.HTTPCode` even though the call itself succeeded.
        val apiResponse: APIOrderDocument = try {
          Gson().fromJson(result.value, APIOrderDocument::class.java)
        } catch (ex: Exception) {
          return Result.Error(APIException(), HTTPCode = result.HTTPCode)
        }
        // A placed order is parsed from the typed included list alone; its items come from
        // `parseProducts`, not from the raw-body join the list endpoints use.
        val order = parseOrder(apiResponse.data, apiResponse.included)
        Result.Valid(order)
      }
      is Result.Error -> result
    }
  }

  /**
   * `getOrders` appends `filter=inprogress` after a `?` on the billboard's orders URL.
   */
  public override fun getOrdersInProgress(): Result<List<InProgressOrder>> {
    return when (val response = getOrders("filter=inprogress")) {
      is Result.Valid -> {
        val apiResponse: APIOrdersDocument = try {
          Gson().fromJson(response.value, APIOrdersDocument::class.java)
        } catch (ex: Exception) {
          return Result.Error(APIException(), HTTPCode = response.HTTPCode)
        }
        // The raw body is passed along because item parsing reads `order_item` relationships
        // straight from the JSON text.
        val orders = parseInProgressOrders(apiResponse, response.value)
        Result.Valid(orders)
      }
      is Result.Error -> response
    }
  }

  /**
   * The URL is always `ordersURL` + `?` + `queryParams`, so the default empty argument yields a
   * URL ending in a bare `?`.
   */
  private fun getOrders(queryParams: String = ""): Result<String> {
    return getBillboard { billboard ->
      val request = Request.Builder().get().url("${billboard.ordersURL}?$queryParams")
      // This `when` is the lambda's last expression, so its `Result<String>` is the lambda's
      // value.
      when (val result = api.makeRequest(request)) {
        is Result.Valid -> {
          // A missing body is treated as empty
          val responseBody: String? = result.value
          Result.Valid(value = responseBody ?: "")
        }
        is Result.Error -> result
      }
    }
  }

  /**
   * Same flow as `getOrdersInProgress`, but with `filter=recent` and `APIRecentOrdersDocument`;
   * item parsing again uses the raw body.
   */
  public override fun getRecentOrders(): Result<List<RecentOrder>> {
    return when (val response = getOrders("filter=recent")) {
      is Result.Valid -> {
        val apiResponse: APIRecentOrdersDocument = try {
          Gson().fromJson(response.value, APIRecentOrdersDocument::class.java)
        } catch (ex: Exception) {
          return Result.Error(APIException(), HTTPCode = response.HTTPCode)
        }
        val orders = parseRecentOrders(apiResponse, response.value)
        Result.Valid(orders)
      }
      is Result.Error -> response
    }
  }

  /**
   * Each time attribute that is an empty string becomes null: `deliveredTime` "" gives null, while
   * a non-empty value is kept as is. `OrderState.valueOf` throws `IllegalArgumentException` when
   * the state string is not exactly an enum constant name.
   */
  private fun parseRecentOrders(
    document: APIRecentOrdersDocument,
    body: String
  ): List<RecentOrder> {
    return document.data.map {
      RecentOrder(
          id = it.id,
          number = it.attributes.orderNumber,
          asap = it.attributes.asap,
          deliveryTime = it.attributes.deliveryTime,
          placedTime = it.attributes.placedTime,
          inProgressTime = if (it.attributes.inProgressTime.isEmpty()) null else it.attributes.inProgressTime,
          outForDeliveryTime = if (it.attributes.outForDeliveryTime.isEmpty()) null else it.attributes.outForDeliveryTime,
          deliveredTime = if (it.attributes.deliveredTime.isEmpty()) null else it.attributes.deliveredTime,
          total = it.attributes.total,
          deliveryFee = it.attributes.delivery,
          orderItems = parseOrderItems(it.relationships, body),
          clickAndCollect = it.attributes.clickAndCollect,
          isUnavailable = it.attributes.isUnavailable,
          state = OrderState.valueOf(it.attributes.state)
      )
    }
  }

  /**
   * The cart summary, payment method and delivery slot each contribute an id-like value: the
   * slot's `id` is sent as `deliveryTime`, and the payment method supplies both nonce and token.
   */
  private fun serializePendingOrder(pendingOrder: PendingOrder): String? {
    val pendingOrderData = APIPendingOrderDocument.APIPendingOrderData.APIPendingOrderAttributes(
            cartId = pendingOrder.cartSummary.id,
            cardNonce = pendingOrder.paymentMethod.nonce,
            deliveryTime = pendingOrder.deliverySlot.id,
            phone = pendingOrder.customerNumber,
            deviceData = pendingOrder.deviceData,
            deliveryInstructions = pendingOrder.deliveryInstructions,
            nectarNumber = pendingOrder.nectarNumber,
            cardToken = pendingOrder.paymentMethod.token
    )
    // `addressId` is assigned after construction because the address is optional; without one, the
    // field keeps whatever value the attributes class starts with.
    if (pendingOrder.address != null) {
      pendingOrderData.addressId = pendingOrder.address.id
    }

    val pendingOrderDocument = APIPendingOrderDocument(APIPendingOrderDocument.APIPendingOrderData(pendingOrderData))

    return Gson().toJson(pendingOrderDocument)
  }

  /**
   * Every order gets the same included list and body, so `parseOrderItems` re-parses the whole
   * body once per order; 3 orders means 3 full parses.
   */
  private fun parseInProgressOrders(document: APIOrdersDocument, body: String): List<InProgressOrder> {
    return document.data.map {
      parseInProgressOrder(it, document.included, body)
    }
  }

  /**
   * `parseStore` throws when the store entry is absent, whereas `parseUserAddress` may yield null.
   */
  private fun parseOrder(data: APIOrderDocument.APIOrderData, included: List<APIOrderIncluded>): CreatedOrder {
    return CreatedOrder(
            id = data.id,
            number = data.attributes.orderNumber,
            asap = data.attributes.asap,
            deliveryTime = data.attributes.deliveryTime,
            placedTime = data.attributes.placedTime,
            inProgressTime = if (data.attributes.inProgressTime.isEmpty()) null else data.attributes.inProgressTime,
            outForDeliveryTime = if (data.attributes.outForDeliveryTime.isEmpty()) null else data.attributes.outForDeliveryTime,
            deliveredTime = if (data.attributes.deliveredTime.isEmpty()) null else data.attributes.deliveredTime,
            total = data.attributes.total,
            deliveryFee = data.attributes.delivery,
            orderItems = parseProducts(data.relationships, included),
            store = parseStore(data.relationships, included),
            clickAndCollect = data.attributes.clickAndCollect,
            address = parseUserAddress(data.relationships, included),
            state = OrderState.valueOf(data.attributes.state)
    )
  }

  /**
   * `handoverTime` is checked with `isNullOrEmpty`, so it may be missing entirely. `promoCode`
   * keeps only the first entry of a possibly null list, e.g. `["A","B"]` gives "A" and null gives
   * null. An empty `discountAmount` becomes null.
   */
  private fun parseInProgressOrder(
    data: APIOrderDocument.APIOrderData,
    included: List<APIOrderIncluded>,
    body: String
  ): InProgressOrder {
    return InProgressOrder(
            id = data.id,
            number = data.attributes.orderNumber,
            asap = data.attributes.asap,
            deliveryTime = data.attributes.deliveryTime,
            placedTime = data.attributes.placedTime,
            inProgressTime = if (data.attributes.inProgressTime.isEmpty()) null else data.attributes.inProgressTime,
            handoverTime = if (data.attributes.handoverTime.isNullOrEmpty()) null else data.attributes.handoverTime,
            outForDeliveryTime = if (data.attributes.outForDeliveryTime.isEmpty()) null else data.attributes.outForDeliveryTime,
            deliveredTime = if (data.attributes.deliveredTime.isEmpty()) null else data.attributes.deliveredTime,
            cancelledTime = if (data.attributes.cancelledTime.isEmpty()) null else data.attributes.cancelledTime,
            total = data.attributes.total,
            deliveryFee = data.attributes.delivery,
            subtotal = data.attributes.subtotal,
            carrierBagFee = data.attributes.carrierBagFee,
            orderItems = parseOrderItems(data.relationships, body),
            store = parseStore(data.relationships, included),
            address = parseUserAddress(data.relationships, included),
            clickAndCollect = data.attributes.clickAndCollect,
            state = OrderState.valueOf(data.attributes.state),
            promoCode = data.attributes.promoCode?.firstOrNull(),
            discountAmount = if (data.attributes.discountAmount.isNotEmpty()) data.attributes.discountAmount else null
    )
  }

  /**
   * Returns null when the order has no address relationship, or when no included entry has that id
   * with type "address". Once an entry is found, `first_name`, `last_name`, `line1`, `city`,
   * `postcode` and `mobile` must be strings or the cast throws; only `line2` may be absent.
   */
  private fun parseUserAddress(
    relationships: APIOrderDocument.APIOrderData.APIOrderRelationships,
    included: List<APIOrderIncluded>
  ): UserAddress? {
    val addressId = relationships.address?.data?.id ?: return null
    val addressIncluded = included.firstOrNull { it.id == addressId && it.type == "address" } ?: return null

    return UserAddress(
            id = addressId,
            firstName = addressIncluded.attributes["first_name"] as String,
            lastName = addressIncluded.attributes["last_name"] as String,
            line1 = addressIncluded.attributes["line1"] as String,
            line2 = addressIncluded.attributes["line2"] as String?,
            city = addressIncluded.attributes["city"] as String,
            postcode = addressIncluded.attributes["postcode"] as String,
            mobilePhoneNumber = addressIncluded.attributes["mobile"] as String
    )
  }
}

/**
 * Throws if relationships has no products or a product id has no "product" entry in included;
 * previouslyBought and isUnavailable are always false here.
 */
private fun parseProducts(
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
            rawPrice = (includedItem.attributes["price_value"] as Double).toInt(),
            imageURL = includedItem.attributes["image_url"] as String,
            sku = (includedItem.attributes["sku"] as Double).toInt(),
            id = includedItem.id,
            disabled = includedItem.attributes["disabled"] as Boolean,
            description = includedItem.attributes["description"] as String,
            previouslyBought = false,
            isUnavailable = false,
        )

        // Quantity and category name come from the relationship's meta, not from the included
        // product entry.
        OrderItem(
            product = product,
            quantity = meta.quantity,
            categoryName = meta.categoryName
        )
    }
}

/**
 * Works on the raw JSON text rather than the typed document. It splits `included` by type into
 * order items, products (unparseable ones dropped) and tags. Then, for each id in
 * `relationships.orderItems`, it finds the item, follows its product link and builds a domain
 * `Product` with tags joined by id.
 */
private fun parseOrderItems(relationships: APIOrderDocument.APIOrderData.APIOrderRelationships, body: String): List<OrderItem> {
    // `JsonObject.get` returns null for a missing member, so a body with no `included` key fails
    // here rather than yielding an empty list.
    val rootObject = JsonParser().parse(body).asJsonObject
    val includedArray = rootObject.get("included").asJsonArray

    // Parse OrderItems (Join Table)
    val rawItems = includedArray
        .filter { it.asJsonObject.get("type").asString == "order_item" }
        .map { GsonBuilder().create().fromJson(it, APIOrderIncluded::class.java) }

    // Parse Products, skipping any that fail to parse
    val rawProducts = includedArray
        .filter { it.asJsonObject.get("type").asString == "product" }
        .mapNotNull {
            try {
                GsonBuilder().create().fromJson(it, APIProduct::class.java)
            } catch (e: Exception) {
                null
            }
        }

    // Parse Tags
    val rawTags = includedArray
        .filter { it.asJsonObject.get("type").asString == "tag" }
        .map { GsonBuilder().create().fromJson(it, APITag::class.java) }


    // Map Items -> Join (Resolve Product -> Enrich with Tags)
    return relationships.orderItems.data.mapNotNull { (itemId) ->
        val orderItem = rawItems.firstOrNull { it.type == "order_item" && it.id == itemId }!!
        // Gson reads untyped JSON numbers as Double, so a quantity of 2 arrives as 2.0 and `toInt`
        // gives 2; a fractional 2.7 would truncate to 2.
        val quantity = (orderItem.attributes["quantity"] as Double).toInt()

        // Get Product ID from inside the included OrderItem object
        val productId = parseProductFromRelationship(orderItem, includedArray)

        // Look up the Product definition
        val product = rawProducts.firstOrNull { it.type == "product" && it.id == productId }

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
            // previouslyBought is always false for products in an order.
            val domainProduct = Product(
                title = product.attributes.title,
                rawPrice = product.attributes.priceVal,
                rmsPrice = product.attributes.rmsPrice,
                imageURL = product.attributes.imageURL,
                sku = product.attributes.sku,
                id = product.id,
                disabled = product.attributes.disabled,
                description = product.attributes.description,
                previouslyBought = false,
                isAlcoholic = product.attributes.isAlcoholic,
                isMHRA = product.attributes.isMHRA,
                isUnavailable = product.attributes.isUnavailable,
                tags = productTags.map {
                    // Fully qualified to build the domain `Tag` rather than the `APITag` values
                    // parsed above; only id and `maxQuantity` are carried over.
                    uk.co.alnolia.raider.domain.Tag(
                        it.id,
                        it.attributes.maxQuantity
                    )
                },
                detailLink = product.links?.details
            )

            // Here the category comes from the product's attributes, whereas `parseProducts` takes
            // it from the relationship meta.
            OrderItem(
                product = domainProduct,
                quantity = quantity,
                categoryName = product.attributes.categoryName
            )
        }
    }
}

/**
 * Returns the product id found under `relationships.product.data.id` of the raw `order_item` whose
 * id matches, or "" when no such raw entry exists.
 */
private fun parseProductFromRelationship(
    rawOrderItem: APIOrderIncluded,
    includedArray: JsonArray
): String {
    // Extract product ID from the raw JSON of the OrderItem (since APIOrderIncluded doesn't have relationships)
    val rawJson = includedArray.firstOrNull {
        it.asJsonObject.get("type").asString == "order_item" &&
                it.asJsonObject.get("id").asString == rawOrderItem.id
    }
    return if (rawJson != null) {
        // A matching entry that lacks any link in this chain throws instead of returning "".
        rawJson.asJsonObject.get("relationships").asJsonObject
            .get("product").asJsonObject
            .get("data").asJsonObject
            .get("id").asString
    } else {
        ""
    }
}

/**
 * Throws when no included entry has type "store" and the relationship's store id. `jsid` is read
 * as a Double and truncated, e.g. 1234.0 gives 1234.
 */
private fun parseStore(
    relationships: APIOrderDocument.APIOrderData.APIOrderRelationships,
    included: List<APIOrderIncluded>
): Store {
    val storeIncluded =
        included.firstOrNull { it.type == "store" && it.id == relationships.store.data.id }!!

    val jsid = (storeIncluded.attributes["jsid"] as Double).toInt()
    val name = storeIncluded.attributes["name"] as String

    // Address parsing
    val line1 = storeIncluded.attributes["line1"] as String?
    val line2 = storeIncluded.attributes["line2"] as String?
    val city = (storeIncluded.attributes["city"] as String?) ?: "London"
    // A `StreetAddress` is built only when both `line1` and `postcode` are present. `city` falls
    // back to "London" when absent, and `line2` may stay null.
    val postcode = storeIncluded.attributes["postcode"] as String?

    val address = if (line1 != null && postcode != null) {
        StreetAddress(line1, line2, city, postcode)
    } else {
        null
    }

    // clickAndCollect is always false for stores built from an order.
    return Store(
        id = storeIncluded.id,
        jsId = jsid,
        name = name,
        clickAndCollect = false,
        address = address
    )
}
