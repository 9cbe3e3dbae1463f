/*
 * Read-only view of an order shared with InProgressOrder; times and money are strings, and the
 * later stage times are nullable.
 */
package uk.co.alnolia.raider.domain

interface Order {
    val id: String
    val number: String
    val orderItems: List<OrderItem>
    val asap: Boolean
    val placedTime: String
    val total: String
    val deliveryFee: String
    val clickAndCollect: Boolean
    val deliveryTime: String
    val state: OrderState
    val inProgressTime: String?
    val deliveredTime: String?
    val outForDeliveryTime: String?
}
