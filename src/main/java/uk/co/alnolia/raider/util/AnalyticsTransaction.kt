/*
 * Builds a Google Analytics purchase screen-view hit from a created order. Revenue and shipping
 * come from the order total and delivery fee through AnalyticsHelpers, and the affiliation joins
 * the store id and name. Each order item becomes an ecommerce product with its SKU, title,
 * category path, converted price and quantity. A single ProductAction carries the transaction
 * fields and is attached to the builder.
 */
package uk.co.alnolia.raider.util

import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.ecommerce.Product
import com.google.android.gms.analytics.ecommerce.ProductAction
import uk.co.alnolia.raider.domain.CreatedOrder

data class AnalyticsTransaction(
        val order: CreatedOrder
) {

    fun eventBuilder(): HitBuilders.ScreenViewBuilder {

        val builder = HitBuilders.ScreenViewBuilder()
        val transactionRevenue = AnalyticsHelpers.priceToDouble(order.total)
        val transactionShipping = AnalyticsHelpers.priceToDouble(order.deliveryFee)
        // For example, store id 12 named "High Street" gives "(12) High Street".
        val transactionAffiliation = "(${order.store.jsId}) ${order.store.name}"

        val productAction = ProductAction(ProductAction.ACTION_PURCHASE)
            .setTransactionId(order.number)
            .setTransactionRevenue(transactionRevenue)
            .setTransactionShipping(transactionShipping)
            .setTransactionAffiliation(transactionAffiliation)

        for (orderItem in order.orderItems) {
            // Destructuring follows the order item's declaration order, so reordering its
            // properties would swap these values.
            val (product, quantity, categoryPath) = orderItem

            val price = AnalyticsHelpers.priceToDouble(product.rawPrice)
            val ecommerceProduct = Product()
                    .setId(product.sku.toString())
                    .setName(product.title)
                    .setCategory(categoryPath)
                    .setPrice(price)
                    .setQuantity(quantity)

            builder.addProduct(ecommerceProduct)
                .setProductAction(productAction)
        }

        // The action is set again after the loop so that it stays on the hit when the order has no
        // items.
        return builder.setProductAction(productAction)
    }

}
