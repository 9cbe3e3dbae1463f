/*
 * Runs the checkout path under Robolectric through ConfirmOrderActivity, CheckoutActivity,
 * AddCardActivity and the Google Pay sheet. They cover delivery slots, promotion codes and terms,
 * address, card and loyalty card, 3-D Secure, card checks and a billing address. basket saves a
 * strawberry cart on the server and returns its CartSummary, which confirmOrder or checkout puts
 * into the launching intent. Screens opened for a result are read with nextActivity, and returnTo
 * hands their outcome back, so each step's result reaches the screen that started it. Payment
 * outcomes come from flags on BraintreeStandIn and WalletStandIn, which the @After method resets
 * after each test.
 */
package uk.co.alnolia.raider

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.braintreepayments.api.BraintreeStandIn
import com.braintreepayments.api.PostalAddress
import com.github.salomonbrys.kodein.instance
import com.google.android.gms.wallet.WalletStandIn
import io.card.payment.CardIOActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.AddCardActivity
import uk.co.alnolia.raider.activity.AddNectarCardActivity
import uk.co.alnolia.raider.activity.BillingAddressActivity
import uk.co.alnolia.raider.activity.BraintreeGooglePayActivity
import uk.co.alnolia.raider.activity.BraintreeThreeDSecureActivity
import uk.co.alnolia.raider.activity.ChangeAddressActivity
import uk.co.alnolia.raider.activity.CheckoutActivity
import uk.co.alnolia.raider.activity.ConfirmOrderActivity
import uk.co.alnolia.raider.activity.OrderConfirmationActivity
import uk.co.alnolia.raider.activity.RegistrationActivity
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.ISearchClient
import uk.co.alnolia.raider.client.IDeliverySlotsClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.client.authenticated.IPaymentsClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result

@RunWith(RobolectricTestRunner::class)
class CheckoutTest : ShopTestBase() {
    @After
    fun unpaid() {
        BraintreeStandIn.paid = false
        BraintreeStandIn.googlePayShippingAddress = PostalAddress()
        BraintreeStandIn.googlePayEmail = ""
        WalletStandIn.readyToPay = false
    }


    private fun login() {
        // A new nanoTime address per call lets every test register. The resulting authentication
        // is stored in UserStore for the screens to use.
        val email = "c${System.nanoTime()}@example.com"
        app.kodeinContext.instance<IRegistrationClient>().register(email, "password1", true).ok()
        UserStore(app).userAuthentication = app.kodeinContext.instance<IAuthenticationClient>().authenticate(email, "password1").ok()
    }

    /** A customer at Holborn with [n] strawberries (£3 each) in the basket, saved on the server. */
    private fun basket(n: Int = 6, loggedIn: Boolean = true): CartSummary {
        UserStoreProvider.getSharedInstance(app)
        UserStore(app).postcode = "WC1V 6JJ"
        UserStore(app).userStoreId = "42"
        // When loggedIn is false no account exists, so the cart is saved below with a null user
        // id.
        if (loggedIn) login()
        val cart: ICartManager = app.kodeinContext.instance()
        val product = app.kodeinContext.instance<ISearchClient>().searchProducts("Strawberries", null).ok().items.first()
        // The age check is skipped so the quantity is set with no dialog. At £3 each, the default
        // 6 make the £18.00 subtotal the screens show.
        cart.setQuantity(product, n, performAgeRestrictedItemsCheck = false)
        return app.kodeinContext.instance<ICartClient>().saveCart(UserStore(app).userAuthentication?.userId, cart.cartItems, null).ok()
    }

    private fun addressAndCard() {
        // One delivery address and one saved card, which CheckoutActivity shows as the card ending
        // in 1111.
        app.kodeinContext.instance<IAddressesClient>().addAddress(AddressForm("Ann", "Lee", "07700900123", "1 High Holborn", "", "London", "WC1V 6JJ")).ok()
        app.kodeinContext.instance<IPaymentsClient>().savePaymentToken("visa-nonce-1111", "{}").ok()
    }

    /**
     * The billing address handed to AddCardActivity; its fields match the address addressAndCard
     * saves.
     */
    private val delivery = UserAddress(firstName = "Ann", lastName = "Lee", line1 = "1 High Holborn", line2 = null, city = "London", postcode = "WC1V 6JJ")

    private fun confirmOrder(summary: CartSummary) = launch(ConfirmOrderActivity::class.java,
        Intent(app, ConfirmOrderActivity::class.java).putExtra(ConfirmOrderActivity.EXTRA_CART_SUMMARY, summary))

    /** Checkout as ConfirmOrderActivity opens it, with the first (ASAP) slot. */
    private fun checkout(summary: CartSummary) = launch(CheckoutActivity::class.java, checkoutIntent(summary))

    private fun checkoutIntent(summary: CartSummary) = Intent(app, CheckoutActivity::class.java)
        .putExtra(CheckoutActivity.EXTRA_CART_SUMMARY, summary)
        .putExtra(CheckoutActivity.EXTRA_DELIVERY_SLOT, app.kodeinContext.instance<IDeliverySlotsClient>().getDeliverySlots("WC1V 6JJ").ok().first())
        .putExtra(CheckoutActivity.EXTRA_DELIVERY_INSTRUCTIONS, "Ring twice")

    private fun addCard() = launch(AddCardActivity::class.java,
        Intent(app, AddCardActivity::class.java).putExtra(AddCardActivity.EXTRA_BILLING_ADDRESS, delivery))


    private fun clickDialog(button: Int = AlertDialog.BUTTON_POSITIVE) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Hands the finished [this] screen's result back to the [parent] that started it. */
    private fun Activity.returnTo(parent: Activity) {
        // The child must be finishing. receiveResult matches the child's start intent to its
        // request, so the parent's onActivityResult gets the child's result code and data.
        assertTrue(isFinishing)
        shadowOf(parent).receiveResult(intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
    }

    private fun placeOrderThrough3DS(checkout: Activity): Activity {
        // Whether the order goes through afterwards depends on BraintreeStandIn.paid: left false,
        // 3-D Secure fails; set true, the order reaches the server.
        shows(checkout, "card ending in 1111")
        checkout.findViewById<Button>(R.id.total_bar_action).performClick()
        val threeDS = nextActivity(checkout)
        assertEquals(BraintreeThreeDSecureActivity::class.java, threeDS.javaClass)
        threeDS.returnTo(checkout)
        return threeDS
    }

    @Test
    fun confirmOrderShowsSlotsPromotionAndTermsThenAsksAGuestToLogIn() {
        // Google Pay is made ready so its button is offered, while the terms stay unticked.
        WalletStandIn.readyToPay = true
        val screen = confirmOrder(basket(loggedIn = false))
        val pay = screen.findViewById<Button>(R.id.pay_with_card)
        waitFor("a delivery slot") { pay.isEnabled }
        // £18.00 is the subtotal for 6 strawberries and £21.09 the total.
        assertTrue(visibleTexts(screen).containsAll(listOf("As soon as possible (within 60 minutes)", "£18.00", "£21.09")))
        screen.findViewById<View>(R.id.edit_delivery_slot_label).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.setItemChecked(1, true)
        // Item 1 was checked in the slot list before OK, replacing the ASAP slot with a timed one
        // shown as From hh:mm.
        clickDialog()
        waitFor("a delivery window") { visibleTexts(screen).any { it.matches(Regex("From \\d\\d:\\d\\d")) } }
        screen.findViewById<View>(R.id.pay_with_google).performClick()
        // Google Pay with the terms unticked only shows the terms error.
        shows(screen, app.getString(R.string.terms_and_conditions_error))
        clickDialog()
        screen.findViewById<View>(R.id.add_promo).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.text_entry_field).setText("SAVE10")
        clickDialog()
        waitFor("the discount") { screen.findViewById<View>(R.id.add_promo).visibility == View.GONE }
        // The code takes £1.80, 10% of the £18.00 subtotal, off £21.09, giving £19.29, and
        // add_promo is hidden.
        shows(screen, "£19.29")
        pay.performClick()
        // A guest who pays by card is sent to registration.
        assertEquals(RegistrationActivity::class.java, nextActivity(screen).javaClass)
    }

    @Test
    fun anUnknownPromotionCodeIsShown() {
        val screen = confirmOrder(basket(loggedIn = false))
        screen.findViewById<View>(R.id.add_promo).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<EditText>(R.id.text_entry_field).setText("NOPE")
        clickDialog()
        shows(screen, "Sorry, the promotion code NOPE isn't valid.")
    }

    @Test
    fun aBasketThatFailsToSaveIsShown() {
        val screen = confirmOrder(basket())
        val pay = screen.findViewById<Button>(R.id.pay_with_card)
        waitFor("a delivery slot") { pay.isEnabled }
        // The server now refuses this app's requests.
        server.deprecatedClientVersions.add("4.4.2")
        try {
            pay.performClick()
            shows(screen, "no longer supported")
        } finally {
            // Cleared in finally so the refusal does not outlast this test, even when the
            // assertion fails.
            server.deprecatedClientVersions.clear()
        }
    }

    @Test
    fun withNoDeliverySlotsConfirmOrderCloses() {
        val summary = basket(loggedIn = false)
        // The postcode changes after the cart is saved, so slots are looked up for a postcode the
        // server does not deliver to; OK on the dialog closes the screen.
        UserStore(app).postcode = "SE1 7PB"
        val screen = confirmOrder(summary)
        shows(screen, "we don't deliver to")
        clickDialog()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checkoutShowsAddressCardAndNectarThenPlacesThePaidOrder() {
        val summary = basket()
        addressAndCard()
        app.kodeinContext.instance<INectarCardClient>().addNectarCard(UserNectarCard("9826300012345678901")).ok()
        val confirm = confirmOrder(summary)
        val pay = confirm.findViewById<Button>(R.id.pay_with_card)
        waitFor("a delivery slot") { pay.isEnabled }
        pay.performClick()
        val checkout = nextActivity(confirm)
        assertEquals(CheckoutActivity::class.java, checkout.javaClass)
        shows(checkout, "card ending in 1111")
        // The loyalty number is shown split into two parts, and the total matches
        // ConfirmOrderActivity's £21.09.
        assertTrue(visibleTexts(checkout).containsAll(listOf("98263000", "12345678901", "£21.09")))
        checkout.findViewById<View>(R.id.change_payment_method).performClick()
        shows(checkout, "ending 1111")
        clickDialog(AlertDialog.BUTTON_NEUTRAL)
        // The neutral button of the payment dialog starts AddCardActivity; the start is only read
        // from the queue, not run.
        assertEquals(AddCardActivity::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
        checkout.findViewById<View>(R.id.change_address).performClick()
        assertEquals(ChangeAddressActivity::class.java.name, shadowOf(checkout).nextStartedActivity.component!!.className)
        checkout.findViewById<View>(R.id.removeNectorButton).performClick()
        // Removal asks for confirmation first, then reports it in a second dialog that is also
        // dismissed.
        clickDialog()
        shows(checkout, "This Nectar card has now been removed.")
        clickDialog()
        checkout.findViewById<View>(R.id.addNectorButton).performClick()
        assertEquals(AddNectarCardActivity::class.java, nextActivity(checkout).javaClass)

        // Set only now, so 3-D Secure in placeOrderThrough3DS succeeds and the order is placed.
        BraintreeStandIn.paid = true
        placeOrderThrough3DS(checkout)
        val confirmation = nextActivity(checkout)
        assertEquals(OrderConfirmationActivity::class.java, confirmation.javaClass)
        // The confirmation screen shows the number of the order that OrderStore now holds.
        assertTrue(visibleTexts(confirmation).any { OrderStore(app).order!!.number in it })
    }

    @Test
    fun aChosenCardStaysSelectedWhenCheckoutResumes() {
        val summary = basket()
        addressAndCard()
        app.kodeinContext.instance<IPaymentsClient>().savePaymentToken("mastercard-nonce-4444", "{}").ok()
        // Built through a controller rather than launch, so the test can pause and resume this
        // same screen.
        val controller = Robolectric.buildActivity(CheckoutActivity::class.java, checkoutIntent(summary)).setup()
        val checkout = controller.get()
        shows(checkout, "card ending in 1111")
        checkout.findViewById<View>(R.id.change_payment_method).performClick()
        // Item 1 is the second card saved, the one ending in 4444.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(1)
        shows(checkout, "card ending in 4444")
        controller.pause().resume()
        // Resuming refetches the payment methods with the spinner showing; the chosen card must
        // survive the refetch and not fall back to the first one.
        waitFor("the refetch") { checkout.findViewById<View>(R.id.spinner).visibility != View.VISIBLE }
        settle(300)
        assertEquals("card ending in 4444", checkout.findViewById<TextView>(R.id.selected_payment_method).text.toString())
    }

    @Test
    fun aFailedThreeDSecureIsShown() {
        val summary = basket()
        addressAndCard()
        val checkout = checkout(summary)
        // paid is still false, as unpaid left it, so 3-D Secure fails.
        placeOrderThrough3DS(checkout)
        shows(checkout, "3-D Secure verification failed")
    }

    @Test
    fun anOrderTheServerRefusesIsShown() {
        // 2 × £3 gives £6.00, under the £15.00 minimum, so the server refuses the paid order.
        val summary = basket(n = 2)
        addressAndCard()
        val checkout = checkout(summary)
        BraintreeStandIn.paid = true
        placeOrderThrough3DS(checkout)
        shows(checkout, "The minimum order is £15.00.")
    }

    @Test
    fun addCardTakesABillingAddressAndSavesTheCard() {
        login()
        val add = addCard()
        add.findViewById<EditText>(R.id.card_number).setText("5555555555554444")
        // A typed number alone makes the issuer icon visible.
        assertEquals(View.VISIBLE, add.findViewById<View>(R.id.card_icon).visibility)
        add.findViewById<View>(R.id.scan_card).performClick()
        // The scan button starts the card-scanning activity; only that start is checked.
        assertEquals(CardIOActivity::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)
        // Unticking same-as-delivery opens BillingAddressActivity for a separate address.
        add.findViewById<CheckBox>(R.id.sameAsDeliveryAddress).isChecked = false
        val billing = nextActivity(add)
        assertEquals(BillingAddressActivity::class.java, billing.javaClass)
        mapOf(R.id.first_name to "Bo", R.id.last_name to "Ray", R.id.line1 to "2 Rue Royale", R.id.city to "Paris", R.id.postcode to "75008")
            .forEach { (id, text) -> billing.findViewById<EditText>(id).setText(text) }
        billing.findViewById<View>(R.id.country).performClick()
        // Picks the first country in the list.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        billing.findViewById<View>(R.id.toolbar_icon_tick).performClick()
        billing.returnTo(add)
        // The billing screen's result brings the entered name back to the card form.
        assertTrue(visibleTexts(add).contains("Bo Ray"))
        add.findViewById<EditText>(R.id.expiry_month).setText("12")
        add.findViewById<EditText>(R.id.expiry_year).setText("30")
        add.findViewById<EditText>(R.id.cvv_code).setText("123")
        // Set just before saving, so the card is accepted. Left false, as in
        // anUnpaidCardIsDeclined, the same form shows a decline.
        BraintreeStandIn.paid = true
        add.findViewById<View>(R.id.toolbar_icon_tick).performClick()
        waitFor("the card saved") { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // single() fails unless exactly one payment method is saved, and it must be a card ending
        // 4444 of type MASTERCARD.
        val card = app.kodeinContext.instance<IPaymentsClient>().getPaymentMethods().ok().single() as PaymentMethod.Card
        assertEquals("4444" to PaymentMethod.Card.Type.MASTERCARD, card.cardName to card.cardType)
    }

    @Test
    fun cardNumbersAreCheckedByLuhnAndMatchedToTheirIssuer() {
        val add = addCard()
        val number = add.findViewById<EditText>(R.id.card_number)
        val cvv = add.findViewById<EditText>(R.id.cvv_code)
        // The resource id the card icon's drawable was created from.
        fun icon() = shadowOf(add.findViewById<ImageView>(R.id.card_icon).drawable).createdFromResId
        // Expected in text_red, unlike the numbers after it, which return to the normal text
        // colour. The amex icon also switches the CVV hint, while an unmatched number keeps the
        // default icon and hint.
        number.setText("4111111111111112")
        assertEquals(ContextCompat.getColor(app, R.color.text_red), number.currentTextColor)
        number.setText("5555555555554444")
        assertEquals(ContextCompat.getColor(app, R.color.text), number.currentTextColor)
        assertEquals(R.drawable.icon_card_mastercard, icon())
        number.setText("378282246310005")
        assertEquals(R.drawable.icon_card_amex, icon())
        assertEquals(app.getString(R.string.cvv_amex_hint), cvv.hint)
        number.setText("6011111111111117")
        assertEquals(R.drawable.icon_card_default, icon())
        assertEquals(app.getString(R.string.cvv_hint), cvv.hint)
    }

    @Test
    fun addCardAsksForEachMissingField() {
        login()
        val add = addCard()
        val fields = listOf(R.id.card_number to "4111111111111111", R.id.expiry_month to "12", R.id.expiry_year to "30", R.id.cvv_code to "")
        val messages = listOf(R.string.card_validation_number, R.string.card_validation_month, R.string.card_validation_year, R.string.card_validation_cvv)
        // Each pass taps save with one field still empty, expects the message for the first empty
        // field, then fills it; the two lists are paired in the order the form reports them. The
        // last pass sets the CVV to empty, so the card is never submitted.
        fields.zip(messages).forEach { (field, message) ->
            add.findViewById<View>(R.id.toolbar_icon_tick).performClick()
            shows(add, app.getString(message))
            clickDialog()
            add.findViewById<EditText>(field.first).setText(field.second)
        }
    }

    @Test
    fun anUnpaidCardIsDeclined() {
        login()
        val add = addCard()
        listOf(R.id.card_number to "4111111111111111", R.id.expiry_month to "12", R.id.expiry_year to "30", R.id.cvv_code to "123")
            .forEach { (id, text) -> add.findViewById<EditText>(id).setText(text) }
        // paid is false, so the fully filled card is declined.
        add.findViewById<View>(R.id.toolbar_icon_tick).performClick()
        shows(add, "Card declined")
    }

    /**
     * With Google Pay set to paid (and [terms] ticked), pays on ConfirmOrderActivity through the
     * Google Pay sheet and 3-D Secure; returns the screen opened next.
     */
    private fun payWithGoogle(summary: CartSummary, terms: Boolean = false): Activity {
        WalletStandIn.readyToPay = true
        BraintreeStandIn.paid = true
        BraintreeStandIn.googlePayShippingAddress = PostalAddress("Ann Lee", "1 High Holborn", "", "London", "WC1V 6JJ", "07700900123")
        val confirm = confirmOrder(summary)
        val google = confirm.findViewById<View>(R.id.pay_with_google)
        waitFor("Google Pay offered") { google.isShown && google.isEnabled }
        // Left unticked by default; only the guest test ticks the terms before paying.
        confirm.findViewById<CheckBox>(R.id.accept_terms).isChecked = terms
        google.performClick()
        val sheet = nextActivity(confirm)
        assertEquals(BraintreeGooglePayActivity::class.java, sheet.javaClass)
        // The sheet's result and then the 3-D Secure result are handed back in turn, each leading
        // the confirm screen to start the next one.
        sheet.returnTo(confirm)
        val threeDS = nextActivity(confirm)
        assertEquals(BraintreeThreeDSecureActivity::class.java, threeDS.javaClass)
        threeDS.returnTo(confirm)
        return nextActivity(confirm)
    }

    @Test
    fun googlePayIsOfferedWhenReadyAndPaysForTheOrder() {
        assertEquals(OrderConfirmationActivity::class.java, payWithGoogle(basket()).javaClass)
    }

    @Test
    fun aLoggedOutCustomerPaysWithGoogleAsAGuest() {
        // A new nanoTime email per run. The confirmation screen must show it, and UserStore must
        // record a guest.
        BraintreeStandIn.googlePayEmail = "g${System.nanoTime()}@example.com"
        val done = payWithGoogle(basket(loggedIn = false), terms = true)
        assertEquals(OrderConfirmationActivity::class.java, done.javaClass)
        assertTrue(UserStore(app).isGuest)
        shows(done, BraintreeStandIn.googlePayEmail)
    }

    @Test
    fun googlePayThatIsNotReadyAnswersAnError() {
        // Launched directly while WalletStandIn.readyToPay is false, the sheet finishes at once
        // with RESULT_CANCELED and an error extra.
        val sheet = launch(BraintreeGooglePayActivity::class.java, Intent(app, BraintreeGooglePayActivity::class.java)
            .putExtra(BraintreeGooglePayActivity.PAYMENT_AMOUNT, "21.09").putExtra(BraintreeGooglePayActivity.PAYMENT_CONFIG, "token"))
        assertTrue(sheet.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).resultCode)
        assertEquals("Google Pay is not ready to pay", shadowOf(sheet).resultIntent.getStringExtra("error"))
    }
}
