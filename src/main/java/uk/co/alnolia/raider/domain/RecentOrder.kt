/*
 * Read-only serializable order record whose constructor supplies Order's properties, keeping
 * times, total and fee as strings.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

/**
 * Unless given, state is Completed and isUnavailable, which Order does not declare, is false.
 */
data class RecentOrder(
    override val id: String,
    override val number: String,
    override val asap: Boolean,
    override val deliveryTime: String,
    override val placedTime: String,
    override val inProgressTime: String?,
    override val outForDeliveryTime: String?,
    override val deliveredTime: String?,
    override val total: String,
    override val deliveryFee: String,
    override val orderItems: List<OrderItem>,
    override val clickAndCollect: Boolean,
    val isUnavailable: Boolean = false,
    override val state: OrderState = OrderState.Completed
) : Order, Serializable
