/*
 * Holds one order's ids, times, charges, items, store and address, mostly as strings, and
 * implements Order with state defaulting to InProgress. Being Serializable means every field type,
 * including Store and UserAddress, must serialize too.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class InProgressOrder(
    override val id: String,
    override val number: String,
    override val asap: Boolean,
    override val deliveryTime: String,
    override val placedTime: String,
    override val inProgressTime: String?,
    val handoverTime: String?,
    override val outForDeliveryTime: String?,
    override val deliveredTime: String?,
    val cancelledTime: String?,
    override val total: String,
    override val deliveryFee: String,
    val subtotal: String,
    val carrierBagFee: String?,
    override val orderItems: List<OrderItem>,
    val store: Store,
    val address: UserAddress?,
    override val clickAndCollect: Boolean,
    override val state: OrderState = OrderState.InProgress,
    val promoCode: String?,
    val discountAmount: String?
) : Order, Serializable {

    /**
     * Copies seven charge and collection fields into a new summary on each call, with deliveryFee
     * filling the delivery slot.
     */
    fun toCartSummary(): ICartSummary {
        // Declared locally, so callers see it only as ICartSummary; as a data class, summaries
        // with equal fields compare equal.
        data class CartSummary(
            override val subtotal: String,
            override val delivery: String?,
            override val carrierBag: String?,
            override val total: String,
            override val promoCode: String?,
            override val discountAmount: String?,
            override val clickAndCollect: Boolean
        ) : ICartSummary

        return CartSummary(
            subtotal,
            deliveryFee,
            carrierBagFee,
            total,
            promoCode,
            discountAmount,
            clickAndCollect
        )
    }
}
