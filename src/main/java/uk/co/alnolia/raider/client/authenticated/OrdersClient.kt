package uk.co.alnolia.raider.client.authenticated

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import uk.co.alnolia.raider.client.APIException
import uk.co.alnolia.raider.client.BaseClient
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.internal.IAuthenticatedAPI
import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.OrderState
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.util.Result

/**
 * Places and fetches orders at the billboard's ordersURL. Unparseable response bodies become
 * APIException errors that keep the response's HTTP code.
 */
public class OrdersClient(
  val billboardClient: IBillboardClient,
  val api: IAuthenticatedAPI
) : BaseClient(billboardClient), IOrdersClient {

  public override fun placeOrder(pendingOrder: PendingOrder): Result<CreatedOrder> {
    return getBillboard { doPlaceOrderRequest(pendingOrder, it) }
  }

  private fun doPlaceOrderRequest(pendingOrder: PendingOrder, billboard: Billboard):
  Result<CreatedOrder> {
    // A null payload ends here, before any request is sent.
    val json = serializePendingOrder(pendingOrder) ?: return Result.Error(APIException())
    val body = RequestBody.create(MediaType.parse("application/json"), json)
    val url = Request.Builder().post(body).url(billboard.ordersURL)

    return when (val body = api.makeRequest(url)) {
      is Result.Valid -> {
        val apiResponse: APIOrderDocument = try {
          Gson().fromJson(body.value, APIOrderDocument::class.java)
        } catch (ex: Exception) {
          // Returning here keeps the HTTP code, so a malformed body is reported differently from a
          // failed request.
          return Result.Error(APIException(), HTTPCode = body.HTTPCode)
        }
        // Products, store and address are resolved by matching this order's relationships against
        // the document's included list.
        val order = parseOrder(apiResponse.data, apiResponse.included)
        Result.Valid(order)
      }
      is Result.Error -> body
    }
  }

  public override fun getOrdersInProgress(): Result<List<InProgressOrder>> {
    // The filter is passed without a leading '?', because getOrders adds it.
    return when (val response = getOrders("filter=inprogress")) {
      is Result.Valid -> {
        val apiResponse: APIOrdersDocument = try {
          Gson().fromJson(response.value, APIOrdersDocument::class.java)
        } catch (ex: Exception) {
          return Result.Error(APIException(), HTTPCode = response.HTTPCode)
        }
        // The raw body is passed along with the parsed document because parsing the order items
        // works from the text.
        val orders = parseInProgressOrders(apiResponse, response.value)
        Result.Valid(orders)
      }
      is Result.Error -> response
    }
  }

  /**
   * The URL is always ordersURL followed by '?' and queryParams, so the default empty string still
   * leaves a trailing '?'.
   */
  private fun getOrders(queryParams: String = ""): Result<String> {
    return getBillboard { billboard ->
      val url = Request.Builder().get().url("${billboard.ordersURL}?$queryParams")
      when (val body = api.makeRequest(url)) {
        is Result.Valid -> {
          // A missing body is treated as empty
          val maybe: String? = body.value
          Result.Valid(value = maybe ?: "")
        }
        is Result.Error -> body
      }
    }
  }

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

  private fun parseRecentOrders(
    document: APIRecentOrdersDocument,
    body: String
  ): List<RecentOrder> {
    // Recent orders are built from data alone: there is no included list, so there is no store or
    // address. Empty timestamp strings become null.
    return document.data.map {
      RecentOrder(
          id = it.id,
          orderNumber = it.attributes.orderNumber,
          asap = it.attributes.asap,
          deliveryTime = it.attributes.deliveryTime,
          placedTime = it.attributes.placedTime,
          inProgressTime = if (it.attributes.inProgressTime.isEmpty()) null else it.attributes.inProgressTime,
          outForDeliveryTime = if (it.attributes.outForDeliveryTime.isEmpty()) null else it.attributes.outForDeliveryTime,
          deliveredTime = if (it.attributes.deliveredTime.isEmpty()) null else it.attributes.deliveredTime,
          total = it.attributes.total,
          delivery = it.attributes.delivery,
          products = parseOrderItems(it.relationships, body),
          clickAndCollect = it.attributes.clickAndCollect,
          isUnavailable = it.attributes.isUnavailable,
          state = OrderState.valueOf(it.attributes.state)
      )
    }
  }

  private fun serializePendingOrder(pendingOrder: PendingOrder): String? {
    val pendingOrderData = APIPendingOrderDocument.APIPendingOrderData.APIPendingOrderAttributes(
            cartId = pendingOrder.cartSummary.id,
            nonce = pendingOrder.paymentMethod.nonce,
            slotId = pendingOrder.deliverySlot.id,
            customerNumber = pendingOrder.customerNumber,
            deviceData = pendingOrder.deviceData,
            deliveryInstructions = pendingOrder.deliveryInstructions,
            nectarNumber = pendingOrder.nectarNumber,
            paymentMethodToken = pendingOrder.paymentMethod.token
    )
    // When there is no address, addressId keeps the default from the attributes constructor.
    if (pendingOrder.address != null) {
      pendingOrderData.addressId = pendingOrder.address.id
    }

    // The attributes are nested as document, data, attributes, the same envelope the responses
    // use.
    val pendingOrderDocument = APIPendingOrderDocument(APIPendingOrderDocument.APIPendingOrderData(pendingOrderData))

    return Gson().toJson(pendingOrderDocument)
  }

  private fun parseInProgressOrders(document: APIOrdersDocument, body: String): List<InProgressOrder> {
    return document.data.map {
      parseInProgressOrder(it, document.included, body)
    }
  }

  /**
   * OrderState.valueOf needs the state string to match a constant name exactly, or it throws.
   */
  private fun parseOrder(data: APIOrderDocument.APIOrderData, included: List<APIOrderIncluded>): CreatedOrder {
    return CreatedOrder(
            id = data.id,
            orderNumber = data.attributes.orderNumber,
            asap = data.attributes.asap,
            deliveryTime = data.attributes.deliveryTime,
            placedTime = data.attributes.placedTime,
            inProgressTime = if (data.attributes.inProgressTime.isEmpty()) null else data.attributes.inProgressTime,
            outForDeliveryTime = if (data.attributes.outForDeliveryTime.isEmpty()) null else data.attributes.outForDeliveryTime,
            deliveredTime = if (data.attributes.deliveredTime.isEmpty()) null else data.attributes.deliveredTime,
            total = data.attributes.total,
            delivery = data.attributes.delivery,
            products = parseProducts(data.relationships, included),
            store = parseStore(data.relationships, included),
            clickAndCollect = data.attributes.clickAndCollect,
            address = parseUserAddress(data.relationships, included),
            state = OrderState.valueOf(data.attributes.state)
    )
  }

  private fun parseInProgressOrder(
    data: APIOrderDocument.APIOrderData,
    included: List<APIOrderIncluded>,
    body: String
  ): InProgressOrder {
    return InProgressOrder(
            id = data.id,
            orderNumber = data.attributes.orderNumber,
            asap = data.attributes.asap,
            deliveryTime = data.attributes.deliveryTime,
            placedTime = data.attributes.placedTime,
            inProgressTime = if (data.attributes.inProgressTime.isEmpty()) null else data.attributes.inProgressTime,
            handoverTime = if (data.attributes.handoverTime.isNullOrEmpty()) null else data.attributes.handoverTime,
            outForDeliveryTime = if (data.attributes.outForDeliveryTime.isEmpty()) null else data.attributes.outForDeliveryTime,
            deliveredTime = if (data.attributes.deliveredTime.isEmpty()) null else data.attributes.deliveredTime,
            cancelledTime = if (data.attributes.cancelledTime.isEmpty()) null else data.attributes.cancelledTime,
            total = data.attributes.total,
            delivery = data.attributes.delivery,
            subtotal = data.attributes.subtotal,
            carrierBagFee = data.attributes.carrierBagFee,
            products = parseOrderItems(data.relationships, body),
            store = parseStore(data.relationships, included),
            address = parseUserAddress(data.relationships, included),
            clickAndCollect = data.attributes.clickAndCollect,
            state = OrderState.valueOf(data.attributes.state),
            promoCode = data.attributes.promoCode?.firstOrNull(),
            discountAmount = if (data.attributes.discountAmount.isNotEmpty()) data.attributes.discountAmount else null
    )
  }

  private fun parseUserAddress(
    relationships: APIOrderDocument.APIOrderData.APIOrderRelationships,
    included: List<APIOrderIncluded>
  ): UserAddress? {
    val addressId = relationships.address?.data?.id ?: return null
    // Matching on both id and type keeps another included resource with the same id from being
    // taken as the address. With no match, the result is null rather than an error.
    val addressIncluded = included.firstOrNull { it.id == addressId && it.type == "address" } ?: return null

    return UserAddress(
            id = addressId,
            firstName = addressIncluded.attributes["first_name"] as String,
            lastName = addressIncluded.attributes["last_name"] as String,
            address = addressIncluded.attributes["line1"] as String,
            address2 = addressIncluded.attributes["line2"] as String,
            city = addressIncluded.attributes["city"] as String,
            postcode = addressIncluded.attributes["postcode"] as String,
            mobileNumber = addressIncluded.attributes["mobile"] as String
    )
  }
}
