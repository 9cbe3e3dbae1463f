/*
 * Declares every analytics call the app can make, covering screen views, menu taps, account and
 * Nectar card actions, search, ratings and a shopping flow. Callers depend only on this interface,
 * and each implementation decides how a call is recorded. The shopping methods take the order of a
 * purchase: list, product, cart, checkout, shipment, payment and placed order. The last four
 * receive the same CartSummary.
 */
package uk.co.alnolia.raider.analytics

import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.util.AddCardLabels

interface IRaiderAnalyticTracker {
    /**
     * The screen name is required, while className may be null.
     */
    fun trackScreenView(
        screenName: String,
        className: String?,
    )

    fun trackComments(label: String)

    fun trackMenuClicked(menu: String)

    fun trackAccountMenuClicked(menu: String)

    fun trackCategoryMenuClicked(menu: String)

    fun trackPromoCode(
        promoCode: String,
        discount: String,
    )

    /**
     * Takes two separate flags: whether the order went through and whether the customer was
     * registered.
     */
    fun orderPlacedByCustomer(
        orderPlaced: Boolean,
        registeredUser: Boolean,
    )

    fun trackKeepMePosted()

    fun trackOptOut()

    fun trackLogout()

    fun trackLoginEvent(loginSuccess: Boolean)

    fun trackRegistration(success: Boolean)

    fun trackRegistrationResendCode()

    /**
     * categoryName defaults to null for calls made through this interface. Kotlin does not let
     * overriding implementations declare their own default.
     */
    fun viewItemsList(
        products: List<Product>,
        categoryName: String? = null,
    )

    fun viewProduct(product: Product)

    fun addToCart(product: Product)

    fun removeFromCart(product: Product)

    fun maxCartLimitReached()

    /**
     * Several methods take totalCartValue as an Int beside the products or cart. Its unit is not
     * fixed here, so callers and implementations must agree on it.
     */
    fun viewItemsCart(
        products: List<Product>,
        totalCartValue: Int,
    )

    fun beginCheckOut(
        cartSummary: CartSummary,
        totalCartValue: Int,
    )

    fun addShipmentInfo(
        cart: CartSummary,
        totalCartValue: Int,
    )

    fun addPaymentInfo(
        cart: CartSummary,
        paymentMethod: String,
        totalCartValue: Int,
    )

    fun checkOutOrder(
        cart: CartSummary,
        order: CreatedOrder,
    )

    fun trackAddCard(cardLabel: AddCardLabels)

    fun addAllProductsButtonClick(category: String)

    fun addToastClickAddNectarCard(message: String)

    /**
     * Receives the whole SearchTerm, which carries both the term text and its SearchTermType, with
     * a success flag.
     */
    fun searchedProducts(
        searchTerm: SearchTerm,
        isSuccess: Boolean,
    )

    fun trackAppRating(rating: Int)

    fun trackGuestRegistration(success: Boolean)

    fun trackDeliverySlots(deliverySlot: String)

    fun trackTagLimitReached()

    fun trackDisabledItems(location: String)

    fun trackStoreClosed()

    fun trackAddNectarCard()

    fun trackRemoveNectarCard()

    fun trackAddNectarCardClicked()

    fun trackRemoveNectarCardConfirmed()

    fun trackAgeRestrictedAlertDisplayed()

    fun trackDeepLink(path: String)

    fun trackChangeNectarCard()

    fun trackOnBoarding(action: String)

    fun trackPostCodeLookUp(servicedPostCode: Boolean)

    fun trackChangePassword(success: Boolean)

    fun trackFavourites(type: String)

    fun trackAddNewAddressButtonClicked()

    fun trackChangeAddressButtonClicked()
}
