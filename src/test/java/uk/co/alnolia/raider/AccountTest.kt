/*
 * Robolectric tests for the account area: password change, addresses, Nectar card, favourites, log
 * out, account deletion and support. Each test registers a fresh customer on the test server
 * through the Kodein-provided clients, stores the login in UserStore so screens open signed in,
 * then drives real activities and checks both the UI and the server's state. Screens load
 * asynchronously, so assertions sit behind waitFor polls that use texts() to settle the looper
 * before reading the views. Helpers that build server data (customer, order) must run before the
 * screen under test is launched.
 */
package uk.co.alnolia.raider

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.salomonbrys.kodein.instance
import java.net.URL
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.AccountActivity
import uk.co.alnolia.raider.activity.AddAddressActivity
import uk.co.alnolia.raider.activity.AddNectarCardActivity
import uk.co.alnolia.raider.activity.AisleAdapter
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.ChangeAddressActivity
import uk.co.alnolia.raider.activity.ChangePasswordActivity
import uk.co.alnolia.raider.activity.EditAddressActivity
import uk.co.alnolia.raider.activity.FrequentAdapter
import uk.co.alnolia.raider.activity.ManageNectarActivity
import uk.co.alnolia.raider.activity.MyFavouritesActivity
import uk.co.alnolia.raider.activity.SelectAddressActivity
import uk.co.alnolia.raider.activity.SupportActivity
import uk.co.alnolia.raider.activity.onboarding.OnboardingActivity
import uk.co.alnolia.raider.analytics.AnalyticsScreens
import uk.co.alnolia.raider.client.BillboardClient
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result

@RunWith(RobolectricTestRunner::class)
class AccountTest : ShopTestBase() {
    /**
     * A getter, so each access reads the current application's Kodein context rather than one
     * captured at construction.
     */
    private val kodein get() = app.kodeinContext
    /**
     * Combined with System.nanoTime in customer(), so every registration in a run gets a distinct
     * email and never collides on the server.
     */
    private var seq = 0

    /**
     * Settles first so posted UI work has run before the visible texts are collected; used inside
     * waitFor polls.
     */
    private fun texts(activity: Activity): List<String> { settle(200); return visibleTexts(activity) }
    /** Taps a button of the latest dialog; its handler runs through the main looper. */
    private fun dialogButton(which: Int) { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); settle(100) }
    /**
     * Returns a Result: tests treat Result.Valid as accepted credentials and Result.Error as
     * rejected.
     */
    private fun authenticate(email: String, password: String) = kodein.instance<IAuthenticationClient>().authenticate(email, password)

    /** A signed-in customer with an address per postcode (the first is the default) and a stored postcode. */
    private fun customer(vararg postcodes: String = arrayOf("WC1V6JJ")): UserAuthentication {
        val email = "acc${System.nanoTime()}-${seq++}@example.com"
        // Every test that signs in again relies on this password, "secret123".
        kodein.instance<IRegistrationClient>().register(email, "secret123", true)
        // The cast throws if authentication fails, so a broken registration stops the test here
        // rather than later in the UI.
        val auth = (authenticate(email, "secret123") as Result.Valid).value
        // Stored before any screen is launched, so activities start with this login.
        UserStore(app).userAuthentication = auth
        UserStore(app).postcode = postcodes.first()
        // Addresses are added in the order given, one AddressForm per postcode with identical
        // contact details.
        postcodes.forEach { kodein.instance<IAddressesClient>().addAddress(AddressForm("Ada", "Lovelace", "07700900123", "1 Test Street", "", "London", it)) }
        return auth
    }

    /** Places an ASAP order of [items] (product id to quantity) on the server for [auth]. */
    private fun order(auth: UserAuthentication, items: Map<String, Int>) {
        // Builds one JSON product entry per map entry, joined with ", "; mapOf("p01" to 2) gives
        // {"id":"p01","type":"product","meta":{"quantity":2}}.
        val lines = items.entries.joinToString { """{"id":"${it.key}","type":"product","meta":{"quantity":${it.value}}}""" }
        // Creates the server cart for store 42 at version 1, holding the products above.
        val cart = api("POST", "carts?store_id=42", auth, """{"data":{"type":"cart","attributes":{"version":1},"relationships":{"products":{"data":[$lines]}}}}""")
        // Uses the customer's first address, so customer() must have added at least one.
        val address = api("GET", "addresses", auth, "").getJSONArray("data").getJSONObject(0).getString("id")
        // Delivery time is the current instant in UTC, printed with a numeric offset such as
        // +0000.
        val now = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssZ").withZone(ZoneOffset.UTC).format(Instant.now())
        // Links the new cart and the chosen address into an order, so the favourites screen has a
        // recent order to show.
        api("POST", "orders", auth, """{"data":{"attributes":{"cart_id":"${cart.getJSONObject("data").getString("id")}","address_id":"$address","delivery_time":"$now","card_nonce":"n"}}}""")
    }

    /**
     * Defaults to a freshly set-up activity; a caller passes its own controller when it needs to
     * recreate that same activity afterwards.
     */
    private fun favourites(controller: ActivityController<MyFavouritesActivity> = Robolectric.buildActivity(MyFavouritesActivity::class.java).setup()): MyFavouritesActivity {
        val activity = controller.get()
        // The screen starts CategoriesUpdater, whose sticky event brings the recent orders.
        val updater = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == CategoriesUpdater::class.java.name }
        // Runs the service's work synchronously on the test thread instead of waiting for it to
        // run on its own.
        Robolectric.buildIntentService(CategoriesUpdater::class.java, updater).create().handleIntent()
        return activity
    }

    @Test
    fun changePasswordSavesTheNewPassword() {
        val auth = customer()
        // customer() has already stored the login, so the account screen opens signed in.
        val account = launch(AccountActivity::class.java)
        account.click(R.id.change_password)
        val change = nextActivity(account) as ChangePasswordActivity
        change.type(R.id.passwordField, "secret123")
        change.type(R.id.newPasswordField, "newsecret1")
        change.type(R.id.confirmNewPasswordField, "newsecret1")
        change.click(R.id.submitButton)
        waitFor("the confirmation") { texts(change).contains(app.getString(R.string.password_updated)) }
        // Proves the change reached the server: the new password now authenticates.
        assertTrue(authenticate(auth.email, "newsecret1") is Result.Valid)
    }

    @Test
    fun changePasswordNeedsValidMatchingPasswordsAndTheRightCurrentOne() {
        customer()
        val change = launch(ChangePasswordActivity::class.java)
        val submit = change.findViewById<View>(R.id.submitButton)
        change.type(R.id.passwordField, "wrongpass")
        // "short" fails the new-password rule, so the button stays disabled.
        change.type(R.id.newPasswordField, "short")
        change.type(R.id.confirmNewPasswordField, "short")
        assertFalse(submit.isEnabled)
        change.type(R.id.newPasswordField, "newsecret1")
        // Both are valid on their own but differ, which also keeps the button disabled.
        change.type(R.id.confirmNewPasswordField, "newsecret2")
        assertFalse(submit.isEnabled)
        change.type(R.id.confirmNewPasswordField, "newsecret1")
        // The current password is still wrong, yet the button enables: only the server checks it.
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The server's refusal is shown as this exact message.
        waitFor("the error") { texts(change).contains("Your current password is incorrect.") }
    }

    @Test
    fun changeAddressSetsTheDefaultAndReturnsTheRepricedCartToCheckout() {
        customer("WC1V6JJ", "N11RQ")
        // Neither address has a second line; the first stays the default.
        kodein.instance<IAddressesClient>().getAddresses().ok().reversed().forEach { saveWithoutSecondLine(it) }
        // The "checkout" origin makes the screen finish with a result for the caller, checked
        // below.
        val change = launch(ChangeAddressActivity::class.java, Intent(app, ChangeAddressActivity::class.java).putExtra("EXTRA_TRIGGERED_FROM", "checkout"))
        val list = change.findViewById<RecyclerView>(R.id.content)
        // findViewHolderForAdapterPosition returns null until that row is bound, so the wait
        // covers both the data and the layout.
        waitFor("two addresses") { list.adapter?.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the N11RQ address, the one that is not yet the default.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.default_address).performClick()
        waitFor("the change dialog") { texts(change).contains("Change of address") }
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("checkout's result") { change.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
        assertTrue(shadowOf(change).resultIntent.hasExtra("EXTRA_CART_SUMMARY"))
        // The postcode follows the new default address, and the store id changes to the one the
        // server gives for that postcode.
        assertEquals("N11RQ", UserStore(app).postcode)
        assertEquals("57", UserStore(app).userStoreId)
    }

    @Test
    fun addAddressLooksUpThePostcodeAndSavesThePickedAddress() {
        customer()
        val add = launch(AddAddressActivity::class.java)
        add.click(R.id.add_address_manually)
        // Manual entry opens the edit screen with an empty first line.
        assertEquals("", (nextActivity(add) as EditAddressActivity).findViewById<EditText>(R.id.line1).text.toString())
        // Lower case with a space; the saved address below comes back as "N11RQ".
        add.type(R.id.postcode_field, "n1 1rq")
        add.click(R.id.postcode_lookup)
        val select = nextActivity(add) as SelectAddressActivity
        val list = select.findViewById<ListView>(R.id.address_list)
        // The test server returns three addresses for this postcode.
        waitFor("the lookup") { list.adapter.count == 3 }
        // Picks the second result, which pre-fills the edit form.
        list.performItemClick(null, 1, 0)
        val edit = nextActivity(select) as EditAddressActivity
        assertEquals("212 Upper Street", edit.findViewById<EditText>(R.id.line2).text.toString())
        edit.type(R.id.first_name, "Ada")
        edit.type(R.id.last_name, "Lovelace")
        edit.type(R.id.mobile_phone_number, "07700900123")
        edit.click(R.id.toolbar_icon_tick)
        waitFor("the saved address") { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val saved = (kodein.instance<IAddressesClient>().getAddresses() as Result.Valid).value
        // The new address follows the customer's original one, in that order.
        assertEquals(listOf("WC1V6JJ", "N11RQ"), saved.map { it.postcode })
    }

    @Test
    fun aLookupWithNoResultShowsNoAddressesAndABadPostcodeIsNotRecognised() {
        customer()
        // A valid postcode the lookup returns no addresses for.
        val none = launch(SelectAddressActivity::class.java, Intent(app, SelectAddressActivity::class.java).putExtra("POSTCODE", "N19GU"))
        // No dialog is expected, so the test only settles and then checks for an empty list.
        settle()
        assertEquals(0, none.findViewById<ListView>(R.id.address_list).adapter.count)
        val bad = launch(SelectAddressActivity::class.java, Intent(app, SelectAddressActivity::class.java).putExtra("POSTCODE", "NOTAPOSTCODE"))
        waitFor("the error") { texts(bad).contains("Postcode not recognised") }
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Accepting the error dialog closes the lookup screen.
        assertTrue(bad.isFinishing)
    }

    @Test
    fun nectarCardIsAddedThenRemovedAfterConfirming() {
        customer()
        val manage = launch(ManageNectarActivity::class.java)
        manage.click(R.id.addNectorButton)
        val add = nextActivity(manage) as AddNectarCardActivity
        // Eleven digits, the length the save button accepts.
        add.type(R.id.cardnumber_edittext, "12345678901")
        add.click(R.id.save_button)
        waitFor("the added dialog") { texts(add).contains("Nectar card added") }
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The number is stored as the typed eleven digits after an eight-digit prefix.
        assertEquals("9826300012345678901", UserStore(app).nectarNumber)

        val shown = launch(ManageNectarActivity::class.java)
        // The card screen shows the prefix and the typed digits as separate texts.
        assertTrue(visibleTexts(shown).containsAll(listOf("98263000", "12345678901")))
        shown.click(R.id.removeNectorButton)
        // Removal only happens after this confirmation.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        waitFor("the removed dialog") { texts(shown).contains("Nectar card removed") }
        // The server now holds no card for this customer.
        assertEquals(emptyList<Any>(), (kodein.instance<INectarCardClient>().getNectarCard() as Result.Valid).value)
    }

    @Test
    fun aFailedNectarRemovalKeepsTheStoredCard() {
        customer()
        // The card exists on the server and locally before the screen opens.
        kodein.instance<INectarCardClient>().addNectarCard(UserNectarCard("9826300012345678901"))
        UserStore(app).nectarNumber = "9826300012345678901"
        val manage = launch(ManageNectarActivity::class.java)
        // The server now refuses this app's requests.
        server.deprecatedClientVersions.add("4.4.2")
        // The finally block clears the list even when the wait fails, so later requests are
        // accepted again.
        try {
            manage.click(R.id.removeNectorButton)
            dialogButton(DialogInterface.BUTTON_POSITIVE)
            waitFor("the error") { texts(manage).any { "no longer supported" in it } }
        } finally {
            server.deprecatedClientVersions.clear()
        }
        // A failed removal leaves the locally stored number untouched.
        assertEquals("9826300012345678901", UserStore(app).nectarNumber)
    }

    @Test
    fun saveIgnoresATapBeforeElevenDigits() {
        customer()
        val add = launch(AddNectarCardActivity::class.java, Intent(app, AddNectarCardActivity::class.java).putExtra("status", false))
        val save = add.findViewById<View>(R.id.save_button)
        // A real down/up tap, unlike performClick, goes through the view's touch handling, so a
        // disabled button does not run its click listener.
        save.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        save.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
        // With an empty field, neither the error text nor a dialog appears.
        assertEquals(View.GONE, add.findViewById<View>(R.id.error_textview).visibility)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aWrongNectarNumberIsShownUnderTheField() {
        customer()
        val add = launch(AddNectarCardActivity::class.java, Intent(app, AddNectarCardActivity::class.java).putExtra("status", false))
        // Eleven characters but the last is not a digit.
        add.type(R.id.cardnumber_edittext, "1234567890X")
        add.click(R.id.save_button)
        waitFor("the error text") { add.findViewById<View>(R.id.error_textview).visibility == View.VISIBLE }
        // Nothing is saved locally when the number is rejected.
        assertEquals("", UserStore(app).nectarNumber)
    }

    @Test
    fun favouritesAddAllOfARecentOrderToTheBasket() {
        val auth = customer()
        // Two units of p01 and five of p17 in one order.
        order(auth, mapOf("p01" to 2, "p17" to 5))
        val screen = favourites()
        val pager = screen.findViewById<ViewPager>(R.id.content)
        // Page index 2 of the pager holds the recent orders list.
        pager.currentItem = 2
        val orders = screen.findViewById<RecyclerView>(R.id.orders)
        waitFor("the recent order") { orders.adapter?.itemCount == 3 && orders.findViewHolderForAdapterPosition(0) != null }
        orders.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.add_all).performClick()
        // Each product of the order goes into the basket once.
        val cart = kodein.instance<ICartManager>().cartItems
        // Ordered quantities 2 and 5 are not copied; each product lands in the basket with
        // quantity 1.
        assertEquals(mapOf("p01" to 1, "p17" to 1), cart.associate { it.product.id to it.quantity })
        waitFor("the order marked added") { texts(screen).contains(app.getString(R.string.added)) }
    }

    @Test
    fun favouritesGroupByFrequencyAndByAisle() {
        val auth = customer()
        // p01 appears in both orders, p17 and p21 in one each.
        order(auth, mapOf("p17" to 5, "p01" to 1))
        order(auth, mapOf("p21" to 4, "p01" to 1))
        val screen = favourites()
        val frequent = screen.findViewById<ListView>(R.id.frequent_list).adapter as FrequentAdapter
        // Three distinct products across the two orders.
        waitFor("the frequent products") { frequent.products.size == 3 }
        // p01 comes first because it was ordered most often.
        assertEquals("p01", frequent.products.first().id)
        val aisles = screen.findViewById<ListView>(R.id.aisles).adapter as AisleAdapter
        // Aisles in this order, with the product count of each.
        assertEquals(listOf("Soft Drinks" to 1, "Fruit" to 2, "Cheese" to 1), aisles.aisles.map { it.title to it.products.size })
    }

    @Test
    fun favouritesStillShowTheirProductsAfterRecreation() {
        order(customer(), mapOf("p17" to 5, "p01" to 1))
        // The controller is kept so the same activity can be recreated below.
        val controller = Robolectric.buildActivity(MyFavouritesActivity::class.java).setup()
        favourites(controller)
        // After recreation the new adapter must still fill with both products of the order.
        val frequent = controller.recreate().get().findViewById<ListView>(R.id.frequent_list).adapter as FrequentAdapter
        waitFor("the frequent products") { frequent.products.size == 2 }
    }

    @Test
    fun favouritesWithNoOrdersLeadToBrowsing() {
        customer()
        val screen = favourites()
        // With no orders, the screen's empty layout is the one shown.
        waitFor("the empty state") { screen.findViewById<View>(R.id.empty_layout).isShown }
        screen.click(R.id.start_shopping)
        assertEquals(BrowseActivity::class.java, nextActivity(screen).javaClass)
    }

    @Test
    fun logOutRevokesTheTokenAndReturnsToOnboarding() {
        val auth = customer()
        val account = launch(AccountActivity::class.java)
        account.click(R.id.log_out)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(OnboardingActivity::class.java, nextActivity(account).javaClass)
        // Clearing the stored login happens after the screen changes, hence the wait.
        waitFor("the user cleared") { UserStore(app).userAuthentication == null }
        // The old login can no longer be refreshed, showing the token was revoked on the server.
        assertTrue(kodein.instance<IAuthenticationClient>().reauthenticate(auth, UserStore(app)) is Result.Error)
    }

    @Test
    fun deleteAccountRemovesItOnTheServerAfterConfirming() {
        val auth = customer()
        val account = launch(AccountActivity::class.java)
        account.click(R.id.delete_account)
        // The delete dialog is a custom layout, so its option is found by view id rather than as
        // an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_deleteaccount).performClick()
        // A second dialog, titled with delete_title, confirms the deletion.
        waitFor("the deleted dialog") { texts(account).contains(app.getString(R.string.delete_title)) }
        // Tapping this option of the second dialog leads to onboarding.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_keepaccount).performClick()
        assertEquals(OnboardingActivity::class.java, nextActivity(account).javaClass)
        assertNull(UserStore(app).userAuthentication)
        // The original credentials are rejected once the account is deleted.
        assertTrue(authenticate(auth.email, "secret123") is Result.Error)
    }

    @Test
    fun logOutStillSignsOutWhenTheRevokeFails() {
        customer()
        val account = launch(AccountActivity::class.java)
        // The billboard URL is replaced so the request it serves cannot succeed.
        app.billboardURL = URL("http://127.0.0.1:9/")
        // The cached billboard is dropped so the next request reads the replaced URL.
        BillboardClient.invalidateCache()
        account.click(R.id.log_out)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(OnboardingActivity::class.java, nextActivity(account).javaClass)
        // The local login is cleared even though the revoke failed.
        waitFor("the user cleared") { UserStore(app).userAuthentication == null }
    }

    @Test
    fun customerSupportOpensFromTheMenu() {
        // No customer() here: support opens without a signed-in user.
        val account = launch(AccountActivity::class.java)
        account.click(R.id.support)
        // The drawer starts the screen 150 ms after it begins to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val support = nextActivity(account) as SupportActivity
        // The screen reports itself to analytics as customer support.
        assertEquals(AnalyticsScreens.CUSTOMER_SUPPORT, support.screenName)
        assertTrue(visibleTexts(support).contains(app.getString(R.string.customer_support)))
    }
}
