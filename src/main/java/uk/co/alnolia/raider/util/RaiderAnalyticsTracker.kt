/*
 * Reports shopping and app-usage events to three analytics back ends. A Google Analytics Tracker
 * receives screen views, generic events and transactions. Firebase Analytics receives most named
 * events and the whole ecommerce funnel. An AppsFlyer manager receives purchases. Most public
 * methods build a Bundle of parameters and log it under one event name on a FirebaseAnalytics
 * instance taken from the context. The ecommerce methods turn products or cart items into per-item
 * Bundles with sku, name, variant and converted prices, then wrap them in an items array with a
 * currency and a value. Purchases reach AppsFlyer through one private helper, which both
 * trackTransaction and checkOutOrder call.
 */
package uk.co.alnolia.raider.util

import android.content.Context
import android.os.Bundle
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import uk.co.alnolia.raider.IAppsFlyerManager
import uk.co.alnolia.raider.analytics.AnalyticsEvents
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.SearchTerm

/**
 * The context is used in two places: FirebaseAnalytics.getInstance on every Firebase event, and
 * the AppsFlyer trackEvent call when a purchase is sent.
 */
class RaiderAnalyticsTracker(val context: Context,private val gaTracker: Tracker,
                             private val appsFlyerTracker: IAppsFlyerManager) : IRaiderAnalyticsTracker {

    companion object {
        private const val TRANSACTION_SCREEN_NAME = "transaction"
        /**
         * CURRENCY is a mutable var that is read each time an event is built rather than captured,
         * so assigning it changes the currency code on every later ecommerce event from every
         * instance.
         */
        var CURRENCY = "GBP"
        /**
         * ALCOHOLIC and NON_ALCOHOLIC are the two item-variant labels that getVariantType chooses
         * between; because they are vars, they too can be replaced at runtime for all instances.
         */
        var ALCOHOLIC = "Alcoholic"
        var NON_ALCOHOLIC = "Non-Alcoholic"
    }

    /**
     * The screen name is set on the GA tracker before the hit is built, so the screen view carries
     * it; the name stays set on the tracker for later hits until it is changed again.
     */
    override fun trackScreenView(screenName: String) {
        gaTracker.setScreenName(screenName)
        gaTracker.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * The AnalyticsEvent supplies its own builder, so every field of the hit comes from the event;
     * this method only builds and sends it.
     */
    override fun trackEvent(event: AnalyticsEvent) {
        gaTracker.send(event.eventBuilder().build())
    }

    /**
     * The screen name is switched to the transaction name first so the hit is attributed to it,
     * and it is left set afterwards. Hits sent through trackEvent before the next
     * trackScreenView(screenName) therefore carry it too. The same order is then forwarded to
     * AppsFlyer.
     */
    override fun trackTransaction(transaction: AnalyticsTransaction) {
        gaTracker.setScreenName(TRANSACTION_SCREEN_NAME)
        gaTracker.send(transaction.eventBuilder().build())
        sendAppsFlyerTransaction(transaction.order)
    }

    /**
     * Builds the AppsFlyer purchase payload: one map per order item, wrapped together with the
     * order's revenue, number and store id.
     */
    private fun sendAppsFlyerTransaction(order: CreatedOrder) {
        val contentList = arrayListOf<Map<String, String>>()

        // Every value in an item map is a String: sku and quantity go through toString, and the
        // price goes through priceToDouble and then toString, so a quantity of 3 is sent as "3".
        order.orderItems.forEach { orderItem ->
            val content = hashMapOf("af_content_id" to orderItem.product.sku.toString(),
                    "af_price" to AnalyticsHelpers.priceToDouble(orderItem.product.rawPrice).toString(),
                    "af_quantity" to orderItem.quantity.toString())
            contentList.add(content)
        }

        // Revenue here comes from AnalyticsHelpers.parsePrice, whereas the item prices and the
        // Firebase purchase value go through priceToDouble, so a change to either helper affects
        // the back ends differently.
        val eventValue = hashMapOf<String, Any>("af_revenue" to AnalyticsHelpers.parsePrice(order.total),
                "af_receipt_id" to order.number,
                "af_content_list" to contentList, "chopchop_store_id" to order.store.jsId)

        // An order with no items still sends the purchase, with an empty content list.
        appsFlyerTracker.trackEvent(context, "af_purchase", eventValue)
    }

    /**
     * A null className drops the event entirely, so no Firebase screen view is logged when the
     * caller cannot name the screen class.
     */
    override fun trackScreenView(screenName: String, className: String?) {
        className ?: return

        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
                putString(FirebaseAnalytics.Param.SCREEN_CLASS, className)
            }
            logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
        }
    }

    /**
     * The discount arrives already formatted and is stored as a string parameter, not a number.
     */
    override fun trackPromoCode(promoCode: String, discount: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.DISCOUNT, discount)
                putString(FirebaseAnalytics.Param.COUPON, promoCode)
            }
            logEvent(AnalyticsEvents.PROMO_CODE, bundle)
        }
    }

    /**
     * The boolean is mapped to one of two label constants under IS_LOGGED_IN, so failed logins are
     * logged under the same LOGIN event as successful ones.
     */
    override fun trackLoginEvent(loginSuccess: Boolean) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.IS_LOGGED_IN, if (loginSuccess) AnalyticsEvents.ACTION_SUCCESS else AnalyticsEvents.ACTION_FAILURE)
            }
            logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
        }
    }

    /**
     * Uses the same success/failure mapping under RESULT; trackGuestRegistration and
     * trackChangePassword repeat this pattern with their own event names.
     */
    override fun trackRegistration(success: Boolean) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.RESULT, if (success) AnalyticsEvents.ACTION_SUCCESS else AnalyticsEvents.ACTION_FAILURE)
            }
            logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
        }
    }

    /**
     * Parameterless events like this one log an empty Bundle, so only the event name is recorded.
     */
    override fun maxCartLimitReached() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.MAX_CART_LIMIT_REACHED, Bundle())
        }
    }

    override fun trackTagLimitReached() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.MAX_TAG_LIMIT_REACHED, Bundle())
        }
    }

    override fun trackAgeRestrictedAlertDisplayed() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.AGE_RESTRICTED_ALERT, Bundle())
        }
    }

    /**
     * The two booleans become two readable labels. For example, (true, false) logs "Successful
     * checkout" with "Guest User".
     */
    override fun orderPlacedByCustomer(orderPlaced: Boolean, registeredUser: Boolean) {
        val eventStatus = if (orderPlaced) "Successful checkout" else "Failed checkout"
        val eventCustomer = if (registeredUser) "Registered User" else "Guest User"

        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.ORDER_SUCCESS, eventStatus)
                putString(AnalyticsEvents.CUSTOMER_TYPE, eventCustomer)
            }
            logEvent(AnalyticsEvents.ORDER_PLACED_BY_CUSTOMER, bundle)
        }
    }

    /**
     * The three menu trackers share the MENU_ITEM parameter and differ only in event name, so
     * main, category and account menus are told apart by event.
     */
    override fun trackMenuClicked(menu: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.MENU_ITEM, menu)
            }
            logEvent(AnalyticsEvents.MAIN_MENU_SELECTED, bundle)
        }
    }

    override fun trackCategoryMenuClicked(menu: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.MENU_ITEM, menu)
            }
            logEvent(AnalyticsEvents.CATEGORY_MENU_SELECTED, bundle)
        }
    }

    override fun trackAccountMenuClicked(menu: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.MENU_ITEM, menu)
            }
            logEvent(AnalyticsEvents.ACC_MENU_SELECTED, bundle)
        }
    }

    /**
     * The category goes under Firebase's standard ITEM_CATEGORY key, even though the event name
     * itself is a custom constant.
     */
    override fun addAllProductsButtonClick(category: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category)
            }
            logEvent(AnalyticsEvents.ADD_ALL_BUTTON, bundle)
        }
    }

    override fun addToastClickAddNectarCard(message: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.MESSAGE, message)
            }
            logEvent(AnalyticsEvents.NECTAR_TOAST_CLICKED, bundle)
        }
    }

    override fun trackStoreClosed() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.STORE_CLOSED, Bundle())
        }
    }

    override fun trackGuestRegistration(success: Boolean) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.RESULT, if (success) AnalyticsEvents.ACTION_SUCCESS else AnalyticsEvents.ACTION_FAILURE)
            }
            logEvent(AnalyticsEvents.GUEST_REGISTRATION, bundle)
        }
    }

    /**
     * The flag selects one of two label constants; the postcode itself is never sent.
     */
    override fun trackPostCodeLookUp(servicedPostCode: Boolean) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.POST_CODE, if (servicedPostCode) AnalyticsEvents.SERVICED_POST_CODE else AnalyticsEvents.NON_SERVICED_POST_CODE)
            }
            logEvent(AnalyticsEvents.POST_CODE_LOOK_UP, bundle)
        }
    }

    override fun trackComments(label: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.COMMENTS_ENTERED, label)
            }
            logEvent(AnalyticsEvents.RATING_COMMENTS, bundle)
        }
    }

    override fun trackDeepLink(path: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.DEEP_LINK_PATH, path)
            }
            logEvent(AnalyticsEvents.DEEP_LINK, bundle)
        }
    }

    override fun trackDisabledItems(location: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.LOCATION, location)
            }
            logEvent(AnalyticsEvents.DISABLED_ITEMS, bundle)
        }
    }

    override fun trackDeliverySlots(deliverySlot: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.DELIVERY_SLOT, deliverySlot)
            }
            logEvent(AnalyticsEvents.DELIVERY_SLOTS, bundle)
        }
    }

    override fun trackOptOut() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.RATING_NOT_OPTED, Bundle())
        }
    }

    override fun trackLogout() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.LOG_OUT, Bundle())
        }
    }

    override fun trackChangePassword(success: Boolean) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.RESULT, if (success) AnalyticsEvents.ACTION_SUCCESS else AnalyticsEvents.ACTION_FAILURE)
            }
            logEvent(AnalyticsEvents.CHANGE_PASSWORD, bundle)
        }
    }

    /**
     * The rating is sent as text, so 4 becomes "4 star rating"; no range check is made here.
     */
    override fun trackAppRating(rating: Int) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.APP_RATING_VALUE, "$rating star rating")
            }
            logEvent(AnalyticsEvents.APP_RATING, bundle)
        }
    }

    override fun trackKeepMePosted() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.KEEP_ME_POSTED, Bundle())
        }
    }

    override fun trackChangeAddressButtonClicked() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.CHANGE_ADDRESS_CLICKED, Bundle())
        }
    }

    override fun trackAddNewAddressButtonClicked() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.ADD_ADDRESS_CLICKED, Bundle())
        }
    }

    override fun trackRemoveNectarCard() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.REMOVE_NECTAR_CARD, Bundle())
        }
    }

    override fun trackRemoveNectarCardConfirmed() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.REMOVE_NECTAR_CARD_CONFIRMED, Bundle())
        }
    }

    override fun trackChangeNectarCard() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.CHANGE_NECTAR_CARD, Bundle())
        }
    }

    override fun trackAddNectarCardClicked() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.ADD_NECTAR_CARD_SELECTED, Bundle())
        }
    }

    override fun trackAddNectarCard() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.ADD_NECTAR_CARD, Bundle())
        }
    }

    /**
     * The text logged is whatever the label's value property holds.
     */
    override fun trackAddCard(cardLabel: AddCardLabels) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.ADD_CARD_STATUS, cardLabel.value)
            }
            logEvent(AnalyticsEvents.ADD_CARD, bundle)
        }
    }

    override fun trackRegistrationResendCode() {
        with(getAnalytics()) {
            logEvent(AnalyticsEvents.RESEND_SMS_CODE, Bundle())
        }
    }

    override fun trackFavourites(type: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.FAVOURITES_FROM, type)
            }
            logEvent(AnalyticsEvents.FAVOURITES, bundle)
        }
    }

    override fun trackOnBoarding(action: String) {
        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(AnalyticsEvents.ON_BOARDING_ACTION, action)
            }
            logEvent(AnalyticsEvents.ON_BOARDING, bundle)
        }
    }

    /**
     * isSuccess chooses between the success and failure event names; the term text is decorated
     * according to the kind of SearchTerm.
     */
    override fun searchedProducts(searchTerm: SearchTerm, isSuccess: Boolean) {
        // For a term milk, a RecentSearchTerm gives term: "milk" - recent, a PredictiveSearchTerm
        // gives term: "milk" - predicted, and any other subtype gives just term: "milk".
        val term = when (searchTerm) {
            is SearchTerm.RecentSearchTerm -> """term: "${searchTerm.term}" - recent"""
            is SearchTerm.PredictiveSearchTerm -> """term: "${searchTerm.term}" - predicted"""
            else -> """term: "${searchTerm.term}""""
        }

        with(getAnalytics()) {
            val bundle = Bundle().apply {
                // The same decorated text goes under the literal "search_term" key and under
                // EVENT_LBL, so both parameters always match.
                putString("search_term", term)
                putString(AnalyticsEvents.EVENT_LBL, term)
            }

            logEvent(if (isSuccess) AnalyticsEvents.SEARCH_SUCCESS else AnalyticsEvents.SEARCH_FAILURE, bundle)
        }
    }

    /**
     * Adds a prefix when addedFrom equals Constants.RECOMMENDED, so a title of Bananas becomes
     * "Recommended : Bananas"; otherwise the title passes through unchanged.
     */
    private fun getProductName(product: Product): String? {
        return if (product.addedFrom.equals(Constants.RECOMMENDED)) "Recommended : ${product.title}" else product.title
    }

    /**
     * Each product counts as quantity 1, so VALUE is the plain sum of converted prices. If
     * priceToDouble yields 1.5 and 2.0 for two products, VALUE is 3.5. The single-product override
     * also ends up here.
     */
    private fun addToCart(products: List<Product>) {
        val productList = arrayListOf<Bundle>()
        var productPrice: Double
        var total = 0.0
        for (product in products) {
            productPrice = getProductPrice(product.rawPrice)
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, getProductName(product))
                putString(FirebaseAnalytics.Param.ITEM_CATEGORY, product.category)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
                putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(product))
            }
            // The per-product Bundle is copied before QUANTITY is added, and the copy is what goes
            // into the items array; this local shadows the loop's product.
            val product = Bundle(bundleProduct).apply {
                putInt(FirebaseAnalytics.Param.QUANTITY, 1)
            }
            productList.add(product)
            total += productPrice
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.ADD_TO_CART, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, total)
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
        })
    }

    /**
     * Wraps the product in a one-element list so that single and batch adds share one code path.
     */
    override fun addToCart(product: Product) {
        val products = arrayListOf<Product>()
        products.add(product)
        addToCart(products)
    }

    /**
     * Removal items carry sku, plain title, variant and price, but no category, discount or
     * recommended prefix. Because quantity is 1, VALUE equals that one converted price.
     */
    override fun removeFromCart(product: Product) {
        val productPrice = getProductPrice(product.rawPrice)
        val bundleProduct = Bundle().apply {
            putInt(FirebaseAnalytics.Param.ITEM_ID, product.sku)
            putString(FirebaseAnalytics.Param.ITEM_NAME, product.title)
            putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(product.isAlcoholic))
            putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
        }
        val item = Bundle(bundleProduct).apply {
            putInt(FirebaseAnalytics.Param.QUANTITY, 1)
        }

        getAnalytics().logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, productPrice)
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(item))
        })
    }

    /**
     * Items in a list view carry only sku, title and variant, with no price or quantity.
     */
    override fun viewItemsList(products: List<Product>, categoryName: String?) {
        val productList = arrayListOf<Bundle>()
        for (product in products) {
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, product.title)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(product.isAlcoholic))
            }
            productList.add(bundleProduct)
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, Bundle().apply {
            // Kotlin's toString on a nullable value turns a null categoryName into the text "null"
            // instead of leaving the parameter out.
            putString(FirebaseAnalytics.Param.ITEM_LIST_NAME, categoryName.toString())
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
        })
    }

    /**
     * The same converted raw price is used for the item PRICE and the event VALUE; the item name
     * gets the recommended prefix through getProductName.
     */
    override fun viewProduct(product: Product) {
        val bundleProduct = Bundle().apply {
            putInt(FirebaseAnalytics.Param.ITEM_ID, product.sku)
            putString(FirebaseAnalytics.Param.ITEM_NAME, getProductName(product))
            putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(product.isAlcoholic))
            putDouble(FirebaseAnalytics.Param.PRICE, getProductPrice(product.rawPrice))
            putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(product))
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, getProductPrice(product.rawPrice))
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, arrayOf(bundleProduct))
        })
    }

    /**
     * totalCartValue is an Int in the same unit as rawPrice and is converted the same way. VALUE
     * is taken from it rather than summed from the items, and the items carry no quantity.
     */
    override fun viewItemsCart(products: List<Product>, totalCartValue: Int) {
        val productList = arrayListOf<Bundle>()
        for (product in products) {
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, product.title)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, getProductPrice(product.rawPrice))
                putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(product))
            }
            productList.add(bundleProduct)
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_CART, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, getProductPrice(totalCartValue))
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
        })
    }

    /**
     * Items have the same shape as in viewItemsCart, plus each cart item's own quantity; VALUE
     * again comes from totalCartValue, not from the items.
     */
    override fun beginCheckOut(cartSummary: CartSummary, totalCartValue: Int) {
        val productList = arrayListOf<Bundle>()
        for (item in cartSummary.items) {
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, item.product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.product.title)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(item.product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, getProductPrice(item.product.rawPrice))
                putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(item.product))
            }
            val product = Bundle(bundleProduct).apply {
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity)
            }
            productList.add(product)
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, getProductPrice(totalCartValue))
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
        })
    }

    /**
     * Builds the same items and value as beginCheckOut and adds the payment method as
     * PAYMENT_TYPE.
     */
    override fun addPaymentInfo(cart: CartSummary, paymentMethod: String, totalCartValue: Int) {
        var productPrice: Double
        val productList = arrayListOf<Bundle>()
        for (item in cart.items) {
            productPrice = getProductPrice(item.product.rawPrice)
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, item.product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.product.title)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(item.product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
                putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(item.product))
            }
            val product = Bundle(bundleProduct).apply {
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity)
            }
            productList.add(product)
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, getProductPrice(totalCartValue))
            putString(FirebaseAnalytics.Param.PAYMENT_TYPE, paymentMethod)
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
            // COUPON is set only when the cart has a promo code, so otherwise the key is absent
            // rather than empty.
            cart.promoCode?.let {
                putString(FirebaseAnalytics.Param.COUPON, cart.promoCode)
            }
        })
    }

    /**
     * Items, value and coupon handling match addPaymentInfo; the shipping tier is a fixed string
     * rather than anything taken from the cart.
     */
    override fun addShipmentInfo(cart: CartSummary, totalCartValue: Int) {
        var productPrice: Double
        val productList = arrayListOf<Bundle>()
        for (item in cart.items) {
            productPrice = getProductPrice(item.product.rawPrice)
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, item.product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, item.product.title)
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(item.product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
                putDouble(FirebaseAnalytics.Param.DISCOUNT, getDiscountPrice(item.product))
            }
            val product = Bundle(bundleProduct).apply {
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity)
            }
            productList.add(product)
        }
        getAnalytics().logEvent(FirebaseAnalytics.Event.ADD_SHIPPING_INFO, Bundle().apply {
            putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
            putDouble(FirebaseAnalytics.Param.VALUE, getProductPrice(totalCartValue))
            putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
            putString(FirebaseAnalytics.Param.SHIPPING_TIER, "Ground")
            cart.promoCode?.let {
                putString(FirebaseAnalytics.Param.COUPON, cart.promoCode)
            }
        })
    }

    /**
     * This overload takes the origin and title separately, for callers where the origin comes from
     * a different object than the title; comparing with == accepts a null addedFrom.
     */
    private fun getProductName(addedFrom: String?, title: String?): String? {
        return if (addedFrom == Constants.RECOMMENDED) "Recommended : $title" else title
    }

    /**
     * Order items come from the created order, but the origin for the name prefix and the promo
     * code both come from the cart. The Firebase PURCHASE event is logged before the AppsFlyer
     * purchase is sent.
     */
    override fun checkOutOrder(cart: CartSummary, order: CreatedOrder) {
        val productList = arrayListOf<Bundle>()
        for (item in order.orderItems) {
            // Where the item came from is only known on the matching cart entry
            val cartItems = cart.items.filter { it.product.sku == item.product.sku }
            // Only the first cart entry with a matching sku is used; when there is none, or its
            // addedFrom is null, addedFrom falls back to an empty string.
            val addedFrom = if (cartItems.isNotEmpty()) cartItems[0].product.addedFrom ?: "" else ""
            val productPrice = getProductPrice(item.product.rawPrice)
            val bundleProduct = Bundle().apply {
                putInt(FirebaseAnalytics.Param.ITEM_ID, item.product.sku)
                putString(FirebaseAnalytics.Param.ITEM_NAME, getProductName(addedFrom, item.product.title))
                putString(FirebaseAnalytics.Param.ITEM_VARIANT, getVariantType(item.product.isAlcoholic))
                putDouble(FirebaseAnalytics.Param.PRICE, productPrice)
            }
            val product = Bundle(bundleProduct).apply {
                putInt(FirebaseAnalytics.Param.QUANTITY, item.quantity)
            }
            productList.add(product)
        }

        // The affiliation joins the store's jsId and name with a space, so jsId 12 and name High
        // St give "12 High St".
        val affiliation = order.store.jsId.toString() + " " + order.store.name
        // VALUE and SHIPPING both go through priceToDouble, from the order total and the delivery
        // fee; no sum over the items is made.
        val value = AnalyticsHelpers.priceToDouble(order.total)
        val shipping = AnalyticsHelpers.priceToDouble(order.deliveryFee)

        with(getAnalytics()) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.TRANSACTION_ID, order.id)
                putString(FirebaseAnalytics.Param.AFFILIATION, affiliation)
                putString(FirebaseAnalytics.Param.CURRENCY, CURRENCY)
                putDouble(FirebaseAnalytics.Param.VALUE, value)
                putDouble(FirebaseAnalytics.Param.SHIPPING, shipping)
                putParcelableArray(FirebaseAnalytics.Param.ITEMS, productList.toTypedArray())
                cart.promoCode?.let {
                    putString(FirebaseAnalytics.Param.COUPON, cart.promoCode)
                }
            }
            logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        }

        // Both this method and trackTransaction end with this call, so AppsFlyer receives one
        // purchase for each call to either method.
        sendAppsFlyerTransaction(order)
    }

    /**
     * Every Int price and cart total sent to Firebase passes through this single conversion.
     */
    private fun getProductPrice(price: Int): Double = AnalyticsHelpers.priceToDouble(price)

    /**
     * The discount is rmsPrice minus rawPrice, floored at zero: rawPrice 250 and rmsPrice 300 give
     * 50 before conversion, while rawPrice 300 and rmsPrice 250 give 0.
     */
    private fun getDiscountPrice(product: Product): Double {
        val discount = if (product.rawPrice >= product.rmsPrice) 0 else product.rmsPrice - product.rawPrice
        return AnalyticsHelpers.priceToDouble(discount)
    }

    /**
     * Reads the companion labels at call time, so reassigning them changes the variant on later
     * events.
     */
    private fun getVariantType(isAlcoholic: Boolean): String {
        return if (isAlcoholic) ALCOHOLIC else NON_ALCOHOLIC
    }

    /**
     * The instance is looked up from the context on every call rather than cached in a field.
     */
    private fun getAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

}
