/*
 * Keeps the cart as items keyed by product id, plus a running quantity total for each tag, and
 * sends every quantity change through limit checks before either is touched. Bulk adds (orders and
 * product lists) check the cart-wide limit and the tag limits for the whole batch. They then add
 * one unit per product through setQuantity, which checks both again for that single product. When
 * an age-restricted product would be the cart's first, nothing is added yet: a sticky notification
 * carries a callback that performs the add later. Changes that succeed are reported to the
 * analytics tracker and the event bus, and CartChanged carries the new totals.
 */
package uk.co.alnolia.raider.managers

import android.os.Handler
import android.os.Looper
import uk.co.alnolia.raider.ServiceConfigProvider
import uk.co.alnolia.raider.domain.Order
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.domain.Tag
import uk.co.alnolia.raider.util.Constants
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.IRaiderEventBus

/**
 * This is the gatekeeper for the cart. If you want to make any adjustments to the cart
 * you should be consuming this class. You listen to changes to the cart via the EventBus.
 */


class CartManager(private val analyticsTracker: IRaiderAnalyticsTracker, private val eventBus: IRaiderEventBus, override var itemsPerCartLimit: Int = ServiceConfigProvider.DEFAULT_ITEMS_PER_CART_LIMIT) : ICartManager {

    /**
     * Insertion-ordered map from product id to its cart line; putting an id that is already
     * present keeps its original position, and a line is removed rather than stored at quantity
     * zero.
     */
    private val items = LinkedHashMap<String, CartItem>()
    /**
     * Maps each tag id to the summed quantity of the cart products carrying that tag; it is
     * changed by quantity differences, so it matches items only if updateTagsCount runs before
     * items changes.
     */
    private val tagsCount = mutableMapOf<String, Int>()
    /**
     * Orders whose bulk add was not blocked by a limit; read by isOrderAdded.
     */
    private val addAllOrders: MutableList<RecentOrder> = mutableListOf()
    /**
     * Builds a new list on each read, so callers cannot change the map through it.
     */
    override val cartItems: List<CartItem> get() = items.values.toList()
    override val products: List<Product> get() = items.values.map { it.product }
    override val totalQuantity: Int get() = items.values.sumOf { it.quantity }
    /**
     * Example: two units of a product at 150 plus one at 300 gives 600.
     */
    override val totalRawPrice: Int get() = items.values.sumOf { it.product.rawPrice * it.quantity }

    /**
     * Replaces the whole cart without any cart-limit, tag-limit or age checks, then posts a single
     * CartChanged.
     */
    override fun setNewItems(newItems: List<CartItem>) {
        newItems.let {
            items.clear()
            tagsCount.clear()
            newItems.forEach {
                // A later item with the same product id replaces an earlier one, and its tag
                // counts take the place of the earlier one's.
                updateTagsCount(it.product, it.quantity)
                items[it.product.id] = it
            }
        }
        eventBus.postSticky(CartEvent.CartChanged(totalQuantity, totalRawPrice))
    }

    override fun addRecentOrder(order: RecentOrder) {
        val products = order.orderItems.asSequence()
            .filterNot { it.product.disabled }
            .map { it.product }.toList()

        // The age check sees only enabled products, the same filter that addOrder applies again.
        val isRestrictedProduct = products.any { isAgeRestricted(it) }

        // The prompt appears only while the cart holds no age-restricted product; once one is in,
        // later restricted adds go straight through.
        if (isRestrictedProduct && !containsAgeRestrictedItems()) {
            eventBus.postSticky(CartEvent.AgeRestrictedNotification { addOrder(order) })
            analyticsTracker.trackAgeRestrictedAlertDisplayed()
        } else {
            addOrder(order)
        }
        // Tracked whether the order was added, deferred behind the prompt or blocked by a limit.
        analyticsTracker.addAllProductsButtonClick("Recent Orders")
    }

    override fun addOrder(order: RecentOrder) {
        val products: List<Product> = order.orderItems.asSequence()
            .filterNot { it.product.disabled }
            .map { it.product }.toList()

        // Passing true makes each per-product setQuantity skip the age prompt, since
        // addRecentOrder has already dealt with it; a true result means a limit blocked the whole
        // batch, so the order is not recorded.
        if (!basketProductsUpdated(products, true, Constants.FEATURE_TILE)) {
            addAllOrders.add(order)
        }
    }

    override fun addProducts(products: Collection<Product>, categoryName: String) {
        val isRestrictedProduct = products.any { isAgeRestricted(it) }
        if (isRestrictedProduct && !containsAgeRestrictedItems()) {
            eventBus.postSticky(
                CartEvent.AgeRestrictedNotification { basketProductsUpdated(products, true, categoryName) }
            )
            analyticsTracker.trackAgeRestrictedAlertDisplayed()
        } else if (basketProductsUpdated(products, true, categoryName)) {
            return
        }
        analyticsTracker.addAllProductsButtonClick(categoryName)
    }

    /**
     * Compares by equality against the orders recorded by addOrder.
     */
    override fun isOrderAdded(order: Order) = addAllOrders.contains(order)

    override fun getQuantity(product: Product) = items[product.id]?.quantity ?: 0

    override fun setQuantity(
        product: Product,
        newQuantity: Int,
        referrer: String?,
        performAgeRestrictedItemsCheck: Boolean,
        categoryName: String?,
        onSuccess: (() -> Unit)?
    ) {
        // Checks run in this order: cart limit, tag limit, then the age prompt, and the first one
        // that fails ends the call with nothing changed; a null categoryName becomes the text
        // "null", which takes the non-category branch of notifyBasketLimitReached.
        if (isOverCartLimit(newQuantity, product)) {
            notifyBasketLimitReached(categoryName.toString())
            return
        }
        if (isOverMaxTagQuantity(product, newQuantity)) {
            analyticsTracker.trackTagLimitReached()
            eventBus.post(CartEvent.TagLimitReached())
            return
        }
        val isRestrictedProduct = isAgeRestricted(product)
        if (performAgeRestrictedItemsCheck && isRestrictedProduct && !containsAgeRestrictedItems()) {
            eventBus.postSticky(
                CartEvent.AgeRestrictedNotification {
                    // The callback calls addProductToCart directly, so the limits reflect the cart
                    // as it was when setQuantity ran, not when the callback fires.
                    addProductToCart(product, categoryName.toString(), newQuantity, onSuccess, referrer)
                }
            )
            analyticsTracker.trackAgeRestrictedAlertDisplayed()
        } else {
            addProductToCart(product, categoryName.toString(), newQuantity, onSuccess, referrer)
        }
    }

    private fun addProductToCart(
        product: Product,
        categoryName: String,
        newQuantity: Int,
        onSuccess: (() -> Unit)?,
        referrer: String?
    ) {
        // Must come before updateItems, because the tag difference is computed from the quantity
        // still stored in items.
        updateTagsCount(product, newQuantity)
        val previousQuantity = updateItems(product, newQuantity)
        onSuccess?.invoke()
        notifyListenersSuccessfulQuantityChange(newQuantity, previousQuantity, product, categoryName, referrer)
    }

    private fun updateTagsCount(product: Product, newQuantity: Int) {
        product.tags.map {
            val existingTagCount = tagsCount[it.id] ?: 0
            // Example: a product at 2 set to 5 adds 3 to each of its tags; set to 0, it subtracts
            // 2.
            val quantityDiff = newQuantity - (items[product.id]?.quantity ?: 0)
            tagsCount[it.id] = existingTagCount + quantityDiff
        }
    }

    private fun updateItems(product: Product, newQuantity: Int): Int {
        val previousQuantity = getQuantity(product)
        // Zero or a negative quantity removes the line; the previous quantity (0 if absent) is
        // returned for the analytics choice.
        if (newQuantity > 0) {
            items[product.id] = CartItem(product, newQuantity)
        } else {
            items.remove(product.id)
        }
        return previousQuantity
    }

    /**
     * Returns true when a limit blocks the whole batch and false otherwise, even if a later
     * setQuantity still refuses its product.
     */
    private fun basketProductsUpdated(
        products: Collection<Product>,
        ageRestrictionCheckApplied: Boolean = false,
        categoryName: String
    ): Boolean {
        // Each product counts as one added unit; with a limit of 20, a total of 18 and three
        // products, 21 exceeds 20 and the batch is blocked.
        if (totalQuantity + products.size > itemsPerCartLimit) {
            notifyBasketLimitReached(categoryName)
            return true
        }

        if (maxTagQuantitiesBreached(products)) {
            analyticsTracker.trackTagLimitReached()
            eventBus.post(CartEvent.TagLimitReached())
            return true
        }

        // getQuantity is read on each pass, so a product listed twice gains two units.
        products.forEach { product ->
            setQuantity(
                product,
                getQuantity(product) + 1,
                performAgeRestrictedItemsCheck = !ageRestrictionCheckApplied,
                categoryName = categoryName
            )
        }
        return false
    }

    private fun maxTagQuantitiesBreached(products: Collection<Product>): Boolean {
        // Works on a copy, so the check never alters tagsCount.
        val proposedBasketState = tagsCount.toMutableMap()
        val tagIdToMaxQuantityMap = mutableMapOf<String, Int>()

        products.forEach { product ->
            product.tags.forEach { tag ->
                tagIdToMaxQuantityMap[tag.id] = tag.maxQuantity

                val existingTagCount = proposedBasketState[tag.id] ?: 0
                proposedBasketState[tag.id] = existingTagCount + 1
            }
        }

        // Only tags on the incoming products get a maximum; all other tags get 0 and, like a tag
        // whose maxQuantity is 0, are treated as unlimited. Example: max 3, count 2 and two
        // incoming products with that tag give 4, which breaches.
        proposedBasketState.entries.forEach { tagMapEntry ->
            val maxQuantity = tagIdToMaxQuantityMap[tagMapEntry.key] ?: 0
            if (maxQuantity != 0 && tagMapEntry.value > maxQuantity) {
                return true
            }
        }

        return false
    }

    /**
     * Counts from items rather than tagsCount: the quantities of other cart products sharing the
     * tag, plus newQuantity. Example: max 4, another product with the tag at 3 and newQuantity 2
     * give 5, which is refused.
     */
    private fun isOverMaxTagQuantity(product: Product, newQuantity: Int): Boolean {
        product.tags.forEach { tag ->
            val itemCount = countItemsByTag(product, tag) + newQuantity
            if (tag.maxQuantity != 0 && itemCount > tag.maxQuantity) {
                return true
            }
        }

        return false
    }

    private fun countItemsByTag(currentProduct: Product, tagToCheck: Tag) =
        filterByTagAndExcludeCurrentProduct(currentProduct, tagToCheck).sumOf { getQuantity(it) }

    private fun filterByTagAndExcludeCurrentProduct(currentProduct: Product, tag: Tag) =
        products.asSequence().filter { currentProduct.id != it.id && it.tags.contains(tag) }

    /**
     * The product's current quantity is replaced by the new one; with a limit of 10 and a total of
     * 8 that includes this product at 3, newQuantity 5 gives 10 (allowed) and 6 gives 11
     * (refused).
     */
    private fun isOverCartLimit(newQuantity: Int, product: Product) =
        newQuantity + (totalQuantity - getQuantity(product)) > itemsPerCartLimit

    private fun notifyBasketLimitReached(categoryName: String) {
        // Names containing "Category" choose between two events by whether the cart already holds
        // items; every other name, including "null", posts BasketLimitedReached.
        if (categoryName.contains("Category")) {
            if (totalQuantity > 0) {
                eventBus.post(CartEvent.BeyondBasketLimitReached())
            } else {
                eventBus.post(CartEvent.BeyondBasketLimit())
            }
        } else {
            eventBus.post(CartEvent.BasketLimitedReached())
        }
        analyticsTracker.maxCartLimitReached()
    }

    private fun notifyListenersSuccessfulQuantityChange(
        newQuantity: Int,
        previousQuantity: Int,
        product: Product,
        categoryName: String,
        referrer: String?
    ) {
        // A rise tracks addToCart and any other positive result tracks removeFromCart; dropping to
        // zero tracks neither but posts ProductRemoved below.
        if (newQuantity > previousQuantity)
            analyticsTracker.addToCart(product)
        else if (newQuantity > 0) // Decrement
            analyticsTracker.removeFromCart(product)

        if (categoryName.contains("Category")) {
            // Cart change is posted on the main thread after a one second delay
            val handler = Handler(Looper.getMainLooper())
            // The totals are read when the runnable runs, so the event reflects any changes made
            // during that second.
            handler.postDelayed(
                { eventBus.postSticky(CartEvent.CartChanged(totalQuantity, totalRawPrice)) },
                1000
            )
        } else {
            eventBus.postSticky(CartEvent.CartChanged(totalQuantity, totalRawPrice))
        }

        if (newQuantity == 0) {
            eventBus.post(CartEvent.ProductRemoved(product))
        }
    }

    /**
     * containsAgeRestrictedItems applies the same test to each cart line.
     */
    private fun isAgeRestricted(product: Product) = product.isAlcoholic || product.isMHRA

    private fun containsAgeRestrictedItems(): Boolean {
        return items.values.any { it.product.isAlcoholic || it.product.isMHRA }
    }

    /**
     * addAllOrders is not cleared here, so isOrderAdded still reports orders added before
     * emptying.
     */
    override fun empty() {
        items.clear()
        tagsCount.clear()
        eventBus.postSticky(CartEvent.CartChanged(totalQuantity, totalRawPrice))
    }
}
