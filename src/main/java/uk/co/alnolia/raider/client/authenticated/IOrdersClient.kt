package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.InProgressOrder
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.util.Result

/**
 * Every call acts for the authenticated user and returns a Result. Recent orders and orders in
 * progress are fetched by separate calls, each giving its own list.
 */
interface IOrdersClient {

    /**
     * Places an order for the authenticated user
     * When successful, returns a [CreatedOrder] object
     * @param pendingOrder - details relating to the order being placed
     * @return Result<CreatedOrder>
     */
    fun placeOrder(pendingOrder: PendingOrder): Result<CreatedOrder>

    /**
     * Returns a list of recent orders for the authenticated user.
     * @return Result<List<RecentOrder>>
     */
    fun getRecentOrders(): Result<List<RecentOrder>>

    /**
     * Returns a list of orders in progress for the authenticated user.
     * @return Result<List<InProgressOrder>>
     */
    fun getOrdersInProgress(): Result<List<InProgressOrder>>
}
