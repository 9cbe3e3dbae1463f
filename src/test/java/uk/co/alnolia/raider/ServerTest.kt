/*
 * Calls each client from the app's Kodein container directly, without activities, against the test
 * shop server, and checks parsed values and error codes. ok() unwraps a Result through its ok(),
 * and err() requires a Result.Error, so a result of the wrong kind fails the test. Each test
 * starts with store 42 selected in the shared UserStore, and each ends by restoring the server's
 * deprecated-version list and page size. Signed-in tests call signIn() first; placeOrder() builds
 * on that session with an address, a card and a basket, and tests move the order on with
 * server.advanceOrder.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.instance
import java.util.UUID
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.co.alnolia.raider.client.*
import uk.co.alnolia.raider.client.authenticated.*
import uk.co.alnolia.raider.client.internal.AuthEvent
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.client.internal.IncorrectCredentialsException
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.*
import uk.co.alnolia.raider.managers.CartItem
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result

/** The app's clients, as its container builds them, against the stubs/ shop server. */
@RunWith(RobolectricTestRunner::class)
class ServerTest : ShopTestBase() {
    /**
     * Resolves T from the same container the app's code uses.
     */
    private inline fun <reified T : Any> client(): T = app.kodeinContext.instance()
    @JvmName("okOf") private fun <T> ok(r: Result<T>): T = r.ok()
    /**
     * Casts to Result.Error, or throws an AssertionError carrying the result's text so the
     * unexpected value shows in the report.
     */
    private fun err(r: Result<*>) = r as? Result.Error ?: throw AssertionError(r.toString())
    /**
     * A cart line for product id with quantity n; only the id and quantity matter to the
     * assertions, so the other product fields are blank.
     */
    private fun item(id: String, n: Int) =
        CartItem(Product("", imageURL = null, sku = 0, id = id, disabled = false, description = "", previouslyBought = false), n)

    /** The app's UserStore, as activities first set it up. */
    private val store: UserStore get() = UserStoreProvider.getSharedInstance(app).userStore

    /**
     * Sets the selected store before every test; the catalogue test switches to 57 to get that
     * store's home page.
     */
    @Before fun pickStore() { store.userStoreId = "42" }

    /**
     * Undoes what tests change on the server, which all tests share.
     */
    @After fun reset() { server.deprecatedClientVersions.clear(); server.pageSize = 10 }

    /** Registers, logs in and stores the session, as the app does after login. */
    private fun signIn(): UserAuthentication {
        // A random address keeps each account new, since registering a taken email fails.
        val email = "c${UUID.randomUUID()}@example.com"
        ok(client<IRegistrationClient>().register(email, "password1", true))
        // Stored because the authenticated clients take their session from UserStore, as the
        // refresh test below relies on.
        return ok(client<IAuthenticationClient>().authenticate(email, "password1")).also { store.userAuthentication = it }
    }

    /** An address, a saved card and a basket worth the minimum spend, placed for the ASAP slot. */
    private fun placeOrder(): CreatedOrder {
        val address = ok(client<IAddressesClient>().addAddress(AddressForm("Ann", "Lee", "07700900000", "1 High St", "", "London", "WC1V 6JJ")))
        ok(client<IPaymentsClient>().savePaymentToken("fake-valid-visa-nonce-4111111111111111", "{}"))
        // last() takes the card just saved even if the account already has others.
        val card = ok(client<IPaymentsClient>().getPaymentMethods()).last() as PaymentMethod.Card
        val cart = ok(client<ICartClient>().saveCart(store.userAuthentication!!.userId, listOf(item("p21", 4))))
        // first() takes the earliest slot offered for the address's postcode.
        val slot = ok(client<IDeliverySlotsClient>().getDeliverySlots("WC1V 6JJ")).first()
        return ok(client<IOrdersClient>().placeOrder(PendingOrder(cart, card, address, slot, "{}")))
    }

    @Test
    fun billboardLinksPointAtTheServerAndAnOldVersionIsTurnedAway() {
        val board = ok(client<IBillboardClient>().getBillboard())
        // The billboard's links are built on the server's own base URL.
        assertTrue(board.billboard.cartURL.toString().startsWith(server.billboardUrl().toString()))
        assertEquals(1500, board.config.minimumSpendInPence)
        // The billboard is cached, so the cache is cleared before asking again with this version
        // marked deprecated.
        BillboardClient.invalidateCache()
        server.deprecatedClientVersions.add("4.4.2")
        // The server's refusal comes back as ClientVersionDeprecatedException inside the
        // Result.Error.
        assertTrue(err(client<IBillboardClient>().getBillboard()).error is ClientVersionDeprecatedException)
    }

    @Test
    fun postcodesFindTheirStoreAvailabilityAndAddresses() {
        val postcodes = client<IPostcodeClient>()
        assertEquals(Store("42", 2042, "Holborn", true), ok(postcodes.isInArea("WC1V 6JJ")))
        // A postcode outside every area gives null rather than an error.
        assertNull(ok(postcodes.isInArea("ZZ1 1ZZ")))
        val closed = ok(client<IAvailabilityClient>().isAvailable("SW4 7TS"))
        // A store can be known but closed, with a message to show.
        assertEquals(false to "Clapham opens again at 8am.", closed.isAvailable to closed.message)
        val lookup = client<IAddressLookupClient>()
        assertEquals("212 Upper Street", ok(lookup.getAddresses("N11RQ"))[1].line2)
        assertEquals(emptyList<Address>(), ok(lookup.getAddresses("WC2A 1AA")))
        // Lookup returns addresses for a postcode, an empty list for one with none, and
        // InvalidPostcodeException for text that is not a postcode.
        assertTrue(err(lookup.getAddresses("nonsense")).error is AddressLookupClient.InvalidPostcodeException)
        ok(client<IKeepMePostedClient>().saveEmail("ann@example.com", "ZZ1 1ZZ"))
        val slots = ok(client<IDeliverySlotsClient>().getDeliverySlots("SW4 7TS"))
        // At the closed store the first slot is ASAP yet unavailable, and the second is available.
        assertEquals(listOf(false, true), slots.take(2).map { it.available })
        assertTrue(slots.first().asap)
    }

    @Test
    fun catalogueListsPagesSearchesAndFillsTheHomePage() {
        // Two per page makes each list paginate after two items.
        server.pageSize = 2
        val fruitVeg = ok(client<ICategoryClient>().getCategories()).first { it.id == "fruit-veg" }
        assertEquals(listOf("Fruit", "Vegetables"), fruitVeg.subcategories.map { it.title })
        val products = client<IProductClient>()
        val first = ok(products.getProducts(fruitVeg.productsURL, null))
        // Following nextPageURL gives the second page of the category, p03 and p04.
        assertEquals(listOf("p03", "p04"), ok(products.getProducts(first.nextPageURL!!, null)).items.map { it.id })
        val search = client<ISearchClient>()
        val beer = ok(search.searchProducts("beer", null))
        assertEquals(listOf(Tag("age-restricted", 12)), beer.items[0].tags)
        // The second search page holds only p25, so three products match beer.
        assertEquals(listOf("p25"), ok(search.nextPage(beer.nextPageURL!!, null)).items.map { it.id })
        assertTrue(SearchTerm.PredictiveSearchTerm("beer") in ok(client<IPredictiveSearchClient>().getPredictiveSearchTerms()))
        store.userStoreId = "57"
        // Store 57's home page carries the banner, outage prompt and feature tile checked below.
        val home = ok(client<IHomePageClient>().getHomePage(null))
        assertEquals("Popular right now", home.productsTitle)
        assertEquals("Fruit", home.promoBanner!!.destination)
        assertEquals("outage-57", home.outagePrompt!!.id)
        // The tile's products are fetched from its own URL.
        val tile = ok(client<IFeatureTileClient>().get(home.featureTile!!.productsUrl!!))
        assertEquals(5, tile.products.size)
        assertTrue(tile.addAllActive)
    }

    @Test
    fun cartKeepsWhatSellsPricesItAndRefusesAnUnknownPromotion() {
        val carts = client<ICartClient>()
        val cart = ok(carts.saveCart(null, listOf(item("p01", 2), item("p14", 1), item("p26", 5))))
        // p14 is dropped and p26 is capped at 2, so the saved cart differs from what was sent.
        assertEquals(listOf("p01" to 2, "p26" to 2), cart.items.map { it.product.id to it.quantity })
        // The totals are formatted strings: 3.50 + 2.99 + 0.10 = 6.59.
        assertEquals(listOf("£3.50", "£2.99", "£0.10", "£6.59"), listOf(cart.subtotal, cart.delivery, cart.carrierBag, cart.total))
        val promo = ok(carts.saveCart(null, cart.items, cart.copy(promoCode = "SAVE10")))
        // A promo code updates the same cart and raises its version to 2; £0.35 is a tenth of the
        // £3.50 subtotal.
        assertEquals(Triple(cart.id, 2, "£0.35"), Triple(promo.id, promo.version, promo.discountAmount))
        // An unknown code comes back as an error with code INVALID_PROMOTION rather than a cart.
        assertEquals("INVALID_PROMOTION", err(carts.saveCart(null, cart.items, cart.copy(promoCode = "NOPE"))).code)
    }

    @Test
    fun registrationVerifiesThePhoneAndRefusesATakenEmail() {
        val phone = "07700900123"
        // Requesting a code makes the server record it in phoneCodes.
        ok(client<IPhoneClient>().requestCode(phone))
        val verify = client<IPhoneVerificationClient>()
        assertEquals("INVALID_CODE", err(verify.verify(phone, "wrong")).code)
        assertTrue(ok(verify.verify(phone, server.phoneCodes[phone]!!)))
        val registration = client<IRegistrationClient>()
        val email = "p${UUID.randomUUID()}@example.com"
        // Registering with the verified phone succeeds, and a new account's cpmSummary is Unknown.
        assertEquals(CPMSummary.Unknown, ok(registration.register(email, "password1", true, phoneNumber = phone)).cpmSummary)
        val taken = err(registration.register(email, "password1", true))
        // A second registration with the same email fails with EMAIL_TAKEN and HTTP 400.
        assertEquals("EMAIL_TAKEN" to 400, taken.code to taken.HTTPCode)
    }

    @Test
    fun signedInUserChangesSettingsThenRevokesAndDeletesTheAccount() {
        val auth = signIn()
        val login = client<IAuthenticationClient>()
        // Wrong credentials surface as IncorrectCredentialsException rather than only an error
        // code.
        assertTrue(err(login.authenticate(auth.email, "wrong")).error is IncorrectCredentialsException)
        val users = client<IUserClient>()
        ok(users.setMarketingPreferences(auth.userId, true, listOf("email")))
        assertEquals("INCORRECT_PASSWORD", err(users.updatePassword(auth.userId, "wrong", "password2")).code)
        ok(users.updatePassword(auth.userId, "password1", "password2"))
        // revoke() ends the session, so a fresh login with the new password is stored before the
        // account is deleted.
        assertTrue(ok(client<IRevokeClient>().revoke()))
        store.userAuthentication = ok(login.authenticate(auth.email, "password2"))
        ok(client<IRevokeClient>().deleteAccount())
        // After deletion the same credentials no longer authenticate.
        assertTrue(err(login.authenticate(auth.email, "password2")).error is IncorrectCredentialsException)
    }

    /**
     * Bus subscriber that records whether RefreshTokenFailed was posted.
     */
    class Expired { var seen = false; @Subscribe fun on(e: AuthEvent.RefreshTokenFailed) { seen = true } }

    @Test
    fun aRefusedTokenIsRefreshedOnceAndAFailedRefreshLogsOut() {
        val auth = signIn()
        store.userAuthentication = auth.copy(accessToken = "stale")
        // With a stale access token and a good refresh token, the call succeeds after a refresh
        // and the stored token changes.
        assertEquals(emptyList<UserAddress>(), ok(client<IAddressesClient>().getAddresses()))
        assertNotEquals("stale", store.userAuthentication!!.accessToken)
        val bus = client<IRaiderEventBus>()
        val expired = Expired().also(bus::register)
        store.userAuthentication = auth.copy(accessToken = "stale", refreshToken = "gone")
        // With the refresh token also bad, the call fails with 401 and the bus reports the failed
        // refresh.
        assertEquals(401, err(client<IAddressesClient>().getAddresses()).HTTPCode)
        bus.unregister(expired)
        assertTrue(expired.seen)
    }

    @Test
    fun addressesAreListedAddedAndMadeDefault() {
        signIn()
        val addresses = client<IAddressesClient>()
        val home = ok(addresses.addAddress(AddressForm("Ann", "Lee", "07700900000", "1 High St", "", "London", "WC1V 6JJ")))
        val work = ok(addresses.addAddress(AddressForm("Ann", "Lee", "07700900000", "2 Low St", "Flat 1", "London", "N1 1RQ")))
        // The first address added becomes the default.
        assertEquals(listOf(true, false), ok(addresses.getAddresses()).map { it.default_address })
        // Sends work's own fields back with the default flag set and its id, so the update targets
        // that address.
        val form = AddressForm(work.firstName, work.lastName, work.mobilePhoneNumber!!, work.line1, work.line2!!, work.city, work.postcode, true, work.id)
        assertEquals(200, ok(addresses.updateAddress(form)))
        // Making work the default clears home's flag, leaving one default.
        assertEquals(listOf(home.id to false, work.id to true), ok(addresses.getAddresses()).map { it.id to it.default_address })
    }

    @Test
    fun paymentsGiveATokenSaveACardAndSwapItsTokenForANonce() {
        signIn()
        val payments = client<IPaymentsClient>()
        assertTrue(ok(payments.getClientConfig()).isNotBlank())
        ok(payments.savePaymentToken("fake-valid-visa-nonce-4111111111111111", "{}"))
        // single() requires the saved card to be the account's only payment method.
        val card = ok(payments.getPaymentMethods()).single() as PaymentMethod.Card
        assertEquals("1111" to PaymentMethod.Card.Type.VISA, card.cardName to card.cardType)
        assertTrue(ok(payments.getNonce(card.token!!)).isNotBlank())
        // A stored card's token swaps for a nonce; an unknown token gives 404.
        assertEquals(404, err(payments.getNonce("pm-unknown")).HTTPCode)
    }

    @Test
    fun ordersArePlacedTrackedAndListedAsTheyMove() {
        signIn()
        val order = placeOrder()
        // A new order is Placed at the Holborn store with the basket's four items.
        assertEquals(Triple(OrderState.Placed, "Holborn", 4), Triple(order.state, order.store.name, order.orderItems.single().quantity))
        val orders = client<IOrdersClient>()
        assertEquals(listOf(order.number), ok(orders.getOrdersInProgress()).map { it.number })
        // advanceOrder moves the order one state on and returns the new state's name.
        assertEquals("InProgress", server.advanceOrder(order.id))
        assertEquals(OrderState.InProgress, ok(orders.getOrdersInProgress()).single().state)
        server.advanceOrder(order.id); server.advanceOrder(order.id)
        // Two more steps take it out of the in-progress list; it then shows in recent orders as
        // Delivered.
        assertEquals(emptyList<InProgressOrder>(), ok(orders.getOrdersInProgress()))
        val recent = ok(orders.getRecentOrders()).single()
        assertEquals(OrderState.Delivered to "p21", recent.state to recent.orderItems.single().product.id)
    }

    @Test
    fun nectarCardIsAddedListedAndRemoved() {
        signIn()
        val nectar = client<INectarCardClient>()
        val number = "9826300012345678901"
        // A short number is refused with 400.
        assertEquals(400, err(nectar.addNectarCard(UserNectarCard("12345"))).HTTPCode)
        assertEquals(number, ok(nectar.addNectarCard(UserNectarCard(number))).number)
        assertEquals(listOf(UserNectarCard(number)), ok(nectar.getNectarCard()))
        // Removal answers 200 and leaves the list empty.
        assertEquals(200, ok(nectar.removeNectarCard(number)))
        assertEquals(emptyList<UserNectarCard>(), ok(nectar.getNectarCard()))
    }

    @Test
    fun notificationsFeedbackAndSurveysOfFinishedOrders() {
        val auth = signIn()
        assertTrue(ok(client<INotificationTokenClient>().store("fcm-token")))
        ok(client<IFirebaseTopicClient>().addFirebaseTopic("fcm-token", "SW1A1AA", null))
        // Three advances take each order to Delivered, making it eligible for a survey.
        val first = placeOrder().also { repeat(3) { _ -> server.advanceOrder(it.id) } }
        val second = placeOrder().also { repeat(3) { _ -> server.advanceOrder(it.id) } }
        ok(client<IFeedbackClient>().provideFeedback(4, "Quick", second.id))
        val home = client<IHomePageClient>()
        val rating = client<IRatingClient>()
        // The survey is for the newest finished order, even after feedback was given on it.
        val survey = ok(home.getHomePage(auth)).survey!!
        assertEquals(second.id, survey.id)
        ok(rating.rateOrder(survey, 5, "Great"))
        // Once that order is rated, the survey moves to the older order; opting out of it leaves
        // no survey.
        val next = ok(home.getHomePage(auth)).survey!!
        assertEquals(first.id, next.id)
        ok(rating.optOut(next))
        assertNull(ok(home.getHomePage(auth)).survey)
    }
}
