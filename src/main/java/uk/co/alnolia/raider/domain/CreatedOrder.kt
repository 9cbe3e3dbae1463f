/*
 * Carries all the fields of an Order, plus its Store and an optional UserAddress, and is
 * Serializable so that a whole order can be written as one object.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class CreatedOrder(override val id: String,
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
                        val store: Store,
                        val address: UserAddress?,
                        override val clickAndCollect: Boolean,
                        override val state: OrderState = OrderState.Placed): Order, Serializable
