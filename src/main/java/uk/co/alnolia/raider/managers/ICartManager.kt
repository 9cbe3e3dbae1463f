/*
 * Contract that CartManager fulfils: read-only views of the cart's items, products and totals, a
 * settable per-cart item limit, and calls that add orders or products, set one product's quantity
 * or empty the cart.
 */
package uk.co.alnolia.raider.managers

import uk.co.alnolia.raider.domain.Order
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.RecentOrder

interface ICartManager {

    val cartItems: List<CartItem>

    var itemsPerCartLimit: Int

    val products:List<Product>

    val totalQuantity: Int

    fun setNewItems(newItems: List<CartItem>)

    fun addRecentOrder(order: RecentOrder)

    fun addOrder(order: RecentOrder)

    fun addProducts(products: Collection<Product>, categoryName: String)

    fun isOrderAdded(order: Order): Boolean

    fun getQuantity(product: Product): Int

    /**
     * The defaults leave referrer and category unset and keep the age prompt enabled, so a call
     * with only a product and a quantity runs every check.
     */
    fun setQuantity(
        product: Product,
        newQuantity: Int,
        referrer: String? = null,
        performAgeRestrictedItemsCheck: Boolean = true,
        categoryName: String? = null,
        onSuccess: (() -> Unit)? = null
    )

    fun empty()

    val totalRawPrice: Int
}
