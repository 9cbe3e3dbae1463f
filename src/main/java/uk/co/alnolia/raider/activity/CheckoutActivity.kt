/*
 * Runs the checkout screen. It takes the cart summary, delivery instructions and preferred payment
 * method from the launching intent. On each resume it fetches the payment client config, then
 * addresses, payment methods and Nectar cards, and presents them; the total bar action is enabled
 * only when both addresses and payment methods exist. A saved card with a token is first turned
 * into a nonce and sent through the 3D Secure activity, whose result comes back through
 * didReceiveActivityResult to proceedWithNonce; other methods go straight to order placement.
 * Order placement synchronizes the cart, gets device data using the fetched config, posts a
 * PendingOrder, and opens the confirmation screen on success.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.INectarCardClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.client.authenticated.IPaymentsClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.DeliverySlot
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.domain.icon
import uk.co.alnolia.raider.fragment.TotalBar
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.usecase.CartSynchronizer
import uk.co.alnolia.raider.usecase.DisabledProducts
import uk.co.alnolia.raider.util.AnalyticsTransaction
import uk.co.alnolia.raider.util.IRaiderBraintreeManager
import uk.co.alnolia.raider.util.PriceFormatter
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.chain
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.formatAddress
import uk.co.alnolia.raider.view.formatMobileNumber

class CheckoutActivity : SubActivity() {
    override var screenName: String = "Checkout"

    val raiderBraintreeManager: IRaiderBraintreeManager by injector.instance()
    private val cartManager: ICartManager by injector.instance()
    private val addressesClient: IAddressesClient by injector.instance()
    private val nectarClient: INectarCardClient by injector.instance()
    private val ordersClient: IOrdersClient by injector.instance()
    private val paymentsClient: IPaymentsClient by injector.instance()
    private val cartClient: ICartClient by injector.instance()

    /**
     * The fragment is looked up on every access rather than cached, so this always reads whatever
     * fragment is attached under R.id.total_bar at that moment.
     */
    private val totalBar: TotalBar
        get() = fragmentManager.findFragmentById(R.id.total_bar) as TotalBar

    /**
     * Set from the intent in onCreate and replaced by the change-address result, since a new
     * address can change the price.
     */
    private lateinit var cartSummary: CartSummary
    /**
     * Public and nullable. onResume overwrites it only when the intent carries a slot, and
     * placeOrder returns without doing anything while it is null.
     */
    var selectedDeliverySlot: DeliverySlot? = null
    /**
     * Comes from the intent and is used only to pick the initial selection when
     * selectedPaymentMethod has no match.
     */
    private var preferredPaymentMethod: PaymentMethod? = null
    private var paymentMethods: List<PaymentMethod> = listOf()
    private var addresses: List<UserAddress> = listOf()
    private var nectarCard: UserNectarCard? = null
    /**
     * Kept mutable so a successful removal can clear it in place before the Nectar section is
     * redrawn.
     */
    private var nectarCards: MutableList<UserNectarCard> = mutableListOf()
    private var selectedAddress: UserAddress? = null
    private var selectedPaymentMethod: PaymentMethod? = null
    private lateinit var deliveryInstructions: String
    /**
     * Set only by the client config fetch in onResume; getDeviceData and verify3DS both read it.
     */
    private lateinit var config: String
    /**
     * Held in a field so the 3D Secure result, which arrives in a later callback, can dismiss it
     * or hand it on to order placement.
     */
    private var pDialog: ProgressDialog? = null
    /**
     * Holds the first card's number, or is cleared when there is none, and is sent with every
     * PendingOrder.
     */
    private var nectarNumber = ""
    private var cardName = ""
    private var cardType = ""

    companion object {
        const val EXTRA_CART_SUMMARY = "EXTRA_CART_SUMMARY"
        const val EXTRA_PAYMENT_METHOD = "EXTRA_PAYMENT_METHOD"
        const val EXTRA_DELIVERY_INSTRUCTIONS = "EXTRA_DELIVERY_INSTRUCTIONS"
        const val EXTRA_DELIVERY_SLOT = "EXTRA_DELIVERY_SLOT"
        const val EXTRA_TRIGGERED_FROM = "EXTRA_TRIGGERED_FROM"
        const val PAYMENT_TOKEN = "EXTRA_PAYMENT_TOKEN"
        /**
         * This is the request code for the 3D Secure result in didReceiveActivityResult. It must
         * differ from the add-card, add-Nectar and change-address request codes.
         */
        const val VERIFY_3DS = 28202
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.checkout)

        // onCreate reads these extras once; onResume reads the instructions and preferred method
        // again on every resume.
        cartSummary = intent.getSerializableExtra(EXTRA_CART_SUMMARY) as CartSummary
        deliveryInstructions = (intent.getStringExtra(EXTRA_DELIVERY_INSTRUCTIONS) as String?).toString()
        preferredPaymentMethod = intent.getSerializableExtra(EXTRA_PAYMENT_METHOD) as PaymentMethod?
        totalBar.cartSummary = cartSummary
        totalBar.setAction(getString(R.string.complete_purchase)) { placeOrder() }
    }

    /**
     * Renders the Nectar section for the given list and rebinds both button listeners each time,
     * so the listeners always see the state from the latest call. Only the first card in the list
     * is used.
     */
    private fun isNectarCardAvailable(nectarCard: List<UserNectarCard>) {

        // Captured by the add/change listener below to choose the analytics event and the "status"
        // extra.
        var hasNectarCard = true
        if (nectarCard.isNotEmpty()) {
            nectarNumber = nectarCard[0].number
            findViewById<Button>(R.id.addNectorButton).text =  getString(R.string.changecard_change)
            findViewById<Button>(R.id.removeNectorButton).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nectar_defaultText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.nectar_titleText).text = getString(R.string.nectar_card_number)
            val nectarDescriptionText = findViewById<TextView>(R.id.nectar_descriptionText)
            nectarDescriptionText.setTypeface(
                nectarDescriptionText.typeface,
                Typeface.BOLD
            )
            // The card number is shown split over two text views
            findViewById<TextView>(R.id.nectar_defaultText).text = nectarNumber.slice(0..7)
            nectarDescriptionText.text =
                nectarNumber.slice((8 until nectarNumber.length))
        }
        else{
            nectarNumber = ""
            findViewById<Button>(R.id.addNectorButton).text = getString(R.string.add_nectar_card)
            findViewById<Button>(R.id.removeNectorButton).visibility = View.GONE
            findViewById<TextView>(R.id.nectar_defaultText).visibility = View.GONE
            findViewById<TextView>(R.id.nectar_titleText).text = getString(R.string.start_collecting_points)
            val nectarDescriptionText = findViewById<TextView>(R.id.nectar_descriptionText)
            // A null typeface with NORMAL resets to the default family, while the card branch
            // keeps the view's current typeface and only adds bold.
            nectarDescriptionText.setTypeface(
                null,
                Typeface.NORMAL
            )
            nectarDescriptionText.text = getString(R.string.nectar_card_content)
            hasNectarCard = false
        }

        findViewById<Button>(R.id.addNectorButton).setOnClickListener {
            if(hasNectarCard) {
                analyticsTracker.trackChangeNectarCard()
            }
            else{
                analyticsTracker.trackAddNectarCardClicked()
            }

            val i = Intent(this, AddNectarCardActivity::class.java)
            i.putExtra("status", hasNectarCard)
            // This is the request code that didReceiveActivityResult uses to refresh the Nectar
            // card.
            startActivityForResult(i, AddNectarCardActivity.ADD_NECTAR_REQUEST_CODE)
        }

        // This listener is bound in both branches, but its button is shown only when a card
        // exists, which is also when nectarCards[0] exists.
        findViewById<Button>(R.id.removeNectorButton).setOnClickListener {
            analyticsTracker.trackRemoveNectarCard()
            val builder = AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
            builder.setTitle("Are you sure you want to remove your Nectar card?")
            builder.setMessage("You’ll no longer be able to collect Nectar points on Chop Chop.")
            builder.setCancelable(false)

            builder.setPositiveButton("Remove card") { dialog, which ->
                analyticsTracker.trackRemoveNectarCardConfirmed()
                removeNectarAPIHit(nectarCards[0].number)
            }
            builder.setNegativeButton("Cancel") { dialog, which ->
                dialog.dismiss()
            }
            builder.show()
        }
    }

    /**
     * Both branches only close the dialog. usePositiveButton picks whether the positive or the
     * negative button slot is used.
     */
    private fun alertDailog(usePositiveButton: Boolean, title: String, message: String) {
        // The dialog cannot be cancelled by tapping outside it, so the OK button is the only way
        // to close it.
        val builder = AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(false)

        if (usePositiveButton) {
            builder.setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()

            }
        } else {
            builder.setNegativeButton("OK", null)
        }
        builder.show()
    }

    /**
     * The spinner is shown before the request and hidden when the result is delivered on the UI
     * thread through thenOnUI, whatever the outcome.
     */
    private fun removeNectarAPIHit(nectarNumber: String) {
        showProgressSpinner()
        thenOnUI(future { nectarClient.removeNectarCard(nectarNumber) }, this) {
            hideProgressSpinner()
            when (it) {
                is Result.Valid -> {
                    // The stored number, list and UI are cleared only on HTTP 200. Any other code
                    // leaves the card shown.
                    if (it.HTTPCode == 200) {
                        userStoreProvider.userStore.nectarNumber = ""
                        nectarCards.clear()
                        // Called with the now empty list, this switches the section back to its
                        // add-card state and rebinds the listeners.
                        isNectarCardAvailable(nectarCards)
                        alertDailog(
                            true,
                            "Nectar card removed",
                            "This Nectar card has now been removed."
                        )
                    }

                }
                is Result.Error -> {
                    // The dialog's OK button finishes the activity.
                    displayFinishOnDismissError(it.error.message)
                }
            }

        }
    }
    /**
     * This runs on every return to the screen, including after each child activity, so the config
     * and all lists are fetched again each time.
     */
    override fun onResume() {
        super.onResume()

            deliveryInstructions = (intent.getStringExtra(EXTRA_DELIVERY_INSTRUCTIONS) as String?).toString()
            preferredPaymentMethod = intent.getSerializableExtra(EXTRA_PAYMENT_METHOD) as PaymentMethod?
            val selectedDeliverySlot =
                intent.getSerializableExtra(EXTRA_DELIVERY_SLOT) as DeliverySlot?


            if (selectedDeliverySlot != null) {
                this.selectedDeliverySlot = selectedDeliverySlot
            }

            showProgressSpinner()
            thenOnUI(future { paymentsClient.getClientConfig() }, this) {
                when (it) {
                    is Result.Valid -> {
                        config = it.value
                        // The lists are fetched only after the config succeeds. exitLoadingState,
                        // which enables the action, therefore never runs before config is set.
                        fetchAddressesAndPaymentMethods()
                    }
                    is Result.Error -> {
                        // If the config fails, the purchase button is disabled by its view id, and
                        // the error dialog then closes the screen.
                        findViewById<Button>(R.id.total_bar_action).isEnabled = false
                        displayFinishOnDismissError(it.error.message)
                    }
                }
            }
   }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        didReceiveActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each request code is checked on its own. The add-card, add-Nectar and change-address
     * branches act only on RESULT_OK, while the 3D Secure branch handles both OK and CANCELED.
     */
    internal fun didReceiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // After a card is added, the preference and selection are cleared so the selection falls
        // back to the first listed method.
        if (requestCode == AddCardActivity.ADD_CARD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            preferredPaymentMethod = null
            selectedPaymentMethod = null
            fetchAddressesAndPaymentMethods()
        }

        //Refresh Nectar card status
        if (requestCode == AddNectarCardActivity.ADD_NECTAR_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Clearing this field has no effect on the UI by itself; the refetch reloads
            // nectarCards and redraws the section.
            nectarCard = null
            fetchAddressesAndPaymentMethods()
        }

        if (requestCode == ChangeAddressActivity.UPDATE_PRICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            cartSummary = data?.getSerializableExtra(EXTRA_CART_SUMMARY) as CartSummary
            reloadCartTotal()
        }
        // The 3D Secure activity returns either a "nonce" extra on OK, which continues the order,
        // or an "error" extra on cancel, which is shown after the placing-order dialog is
        // dismissed.
        if (requestCode == VERIFY_3DS) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val nonce = data?.getStringExtra("nonce")
                    nonce?.let {
                        proceedWithNonce(it)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    pDialog?.apply { if (isShowing) { dismiss() } }
                    val err = data?.getStringExtra("error")
                    err?.let {
                        createErrorDialog(it).show()
                    }
                }
            }
        }
    }

    /**
     * Three requests run in sequence: addresses, then payment methods paired with them, then
     * Nectar cards combined into a Triple. The combined result is handled on the UI thread.
     * Without a userAuthentication, the method returns before any request is made.
     */
    private fun fetchAddressesAndPaymentMethods() {
        val userAuthentication = userStoreProvider.userStore.userAuthentication ?: return

        thenOnUI(
            future { addressesClient.getAddresses() }.chain { addresses ->
                paymentsClient.getPaymentMethods().map {
                    paymentMethods ->
                    Pair(addresses, paymentMethods)
                }
            }.chain {
                nectarClient.getNectarCard().map {
                    nectarCard -> Triple(it.first, it.second, nectarCard)
                }
            },
            this
        ) {
            // Hidden on both outcomes, which closes the spinner shown in onResume.
            hideProgressSpinner()
            when (it) {
                is Result.Valid -> {
                    // The fields must be assigned before presentPaymentMethods runs, because it
                    // calls exitLoadingState, and that checks both addresses and paymentMethods.
                    addresses = it.value.first
                    paymentMethods = it.value.second
                    nectarCards = it.value.third.toMutableList()
                    presentAddresses(addresses)
                    presentPaymentMethods(paymentMethods)
                    isNectarCardAvailable(nectarCards)
                }
                is Result.Error -> {
                    displayFinishOnDismissError(it.error.message)
                }
            }
        }
    }

    private fun presentAddresses(addresses: List<UserAddress>) {
        val hasAddresses = addresses.isNotEmpty()
        if (hasAddresses) {
            findViewById<View>(R.id.change_address_card).visibility = View.VISIBLE
            findViewById<View>(R.id.add_address_card).visibility = View.GONE
            // The last address with default_address == true wins, and the comparison also treats a
            // null flag as not default. Flags [false, true, true] give index 2; with no true flag,
            // index 0 is used.
            val defaultAddressIndex = addresses.indices.lastOrNull { addresses[it].default_address == true } ?: 0
            didSelectAddress(defaultAddressIndex)

            findViewById<View>(R.id.change_address).setOnClickListener {
                analyticsTracker.trackChangeAddressButtonClicked()
                val i = Intent(this, ChangeAddressActivity::class.java)
                i.putExtra(EXTRA_DELIVERY_SLOT, selectedDeliverySlot)
                i.putExtra(EXTRA_TRIGGERED_FROM, "checkout")
                // This result carries an updated cart summary, which reloadCartTotal shows.
                startActivityForResult(i, ChangeAddressActivity.UPDATE_PRICE_REQUEST_CODE)
            }
        } else {
            findViewById<View>(R.id.add_address_card).visibility = View.VISIBLE
            findViewById<View>(R.id.change_address_card).visibility = View.GONE

            // This opens the screen without asking for a result; the new address appears because
            // onResume fetches the addresses again.
            findViewById<View>(R.id.add_address).setOnClickListener {
                val i = Intent(this, AddAddressActivity::class.java)
                startActivity(i)
            }
        }
    }

    private fun presentSelectedAddress(address: UserAddress) {
        findViewById<TextView>(R.id.selected_address).text = formatAddress(address.firstName,
                address.lastName, address.line1, address.line2, address.city, address.postcode)

        // With no mobile number, the text is set to null, which a TextView displays as empty.
        findViewById<TextView>(R.id.phone).text = address.mobilePhoneNumber?.let { it.formatMobileNumber() }
    }

    /**
     * This indexes the addresses field, not a parameter, so it must run after the field has been
     * assigned from the fetch.
     */
    private fun didSelectAddress(addressIndex: Int) {
        val address = addresses[addressIndex]
        this.selectedAddress = address
        presentSelectedAddress(address)
    }

    /**
     * The bar gets the new summary, and its action is set again to placeOrder.
     */
    private fun reloadCartTotal() {
        totalBar.cartSummary = cartSummary
        totalBar.setAction(getString(R.string.complete_purchase)) { placeOrder() }
    }

    private fun presentPaymentMethods(paymentMethods: List<PaymentMethod>) {
        if (paymentMethods.isNotEmpty()) {
            findViewById<View>(R.id.change_payment_method_card).visibility = View.VISIBLE
            findViewById<View>(R.id.add_payment_method_card).visibility = View.GONE

            // The method already selected, else the preferred one, is matched by equality, and the
            // last match wins. When there is no match, including after a card is added (both are
            // null), the first method is selected.
            val defaultPaymentMethod = paymentMethods.indices.lastOrNull{ paymentMethods[it] == (selectedPaymentMethod ?: preferredPaymentMethod) } ?: 0
            didSelectPaymentMethod(defaultPaymentMethod)

            findViewById<View>(R.id.change_payment_method).setOnClickListener {
                // The adapter is built from the same list as the paymentMethods field, so the
                // tapped row index can be passed straight to didSelectPaymentMethod.
                val paymentMethodsAdapter = PaymentMethodsAdapter(this, R.layout.payment_method_item, paymentMethods)
                AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle).apply {
                    setTitle(getString(R.string.select_another_payment_method))
                    setNeutralButton(getString(R.string.add_payment_method_option)) { _, _ ->
                        presentAddPaymentMethodScreen()
                    }
                    setAdapter(paymentMethodsAdapter) { dialog, which ->
                        dialog.dismiss()
                        didSelectPaymentMethod(which)
                    }
                    show()
                }
            }
        } else {
            findViewById<View>(R.id.add_payment_method_card).visibility = View.VISIBLE
            findViewById<View>(R.id.change_payment_method_card).visibility = View.GONE
            findViewById<View>(R.id.add_payment_method).setOnClickListener {
                presentAddPaymentMethodScreen()
            }
        }
        // This runs on both branches, so the action state and spinner are updated whether or not
        // any methods exist.
        exitLoadingState()
    }

    private fun presentAddPaymentMethodScreen() {
        val i = Intent(this, AddCardActivity::class.java)
        // The currently selected delivery address is passed as the billing address; it is null
        // when no address has been loaded.
        i.putExtra(AddCardActivity.EXTRA_BILLING_ADDRESS, selectedAddress)
        // This is the request code that makes didReceiveActivityResult refetch the payment
        // methods.
        startActivityForResult(i, AddCardActivity.ADD_CARD_REQUEST_CODE)
    }

    /**
     * The action is enabled only when both lists are non-empty. For example, two saved cards with
     * no addresses leave it disabled.
     */
    private fun exitLoadingState() {
        hideProgressSpinner()

        if (paymentMethods.isNotEmpty() && addresses.isNotEmpty()) {
            totalBar.enableAction()
        } else {
            totalBar.disableAction()
        }
    }

    /**
     * Like didSelectAddress, this indexes the field, so the index must come from the current
     * paymentMethods list.
     */
    private fun didSelectPaymentMethod(paymentMethodIndex: Int) {
        val paymentMethod = paymentMethods[paymentMethodIndex]
        this.selectedPaymentMethod = paymentMethod
        presentSelectedPaymentMethod(paymentMethod)
    }

    private fun presentSelectedPaymentMethod(paymentMethod: PaymentMethod) {
        // For a card, the name field is shown after a prefix. A card whose name is 4242 reads
        // "card ending in 4242"; other methods show their name as is.
        val text = if (paymentMethod is PaymentMethod.Card)
            "card ending in " + paymentMethod.name
        else
            paymentMethod.name
        findViewById<TextView>(R.id.selected_payment_method).text = text

        findViewById<ImageView>(R.id.selected_payment_method_icon).setImageDrawable(ContextCompat.getDrawable(applicationContext, paymentMethod.icon()))
    }
    /**
     * This is used for load failures. Confirming the dialog closes the screen rather than leaving
     * it half loaded.
     */
    private fun displayFinishOnDismissError(errorMessage: String?) {
        createErrorDialog(errorMessage)
                .setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                .show()
    }

    /**
     * If any required piece is missing, this returns silently before a dialog is shown. The dialog
     * is stored in pDialog so that the 3D Secure path can reach it later.
     */
    private fun placeOrder() {
        val selectedPayment = selectedPaymentMethod ?: return
        val selectedAddress = selectedAddress ?: return
        val selectedDeliverySlot = selectedDeliverySlot ?: return
        val userAuthentication = userStoreProvider.userStore.userAuthentication ?: return

        val pDialog = createProgressDialog(getString(R.string.placing_order)).apply { show() }
        this.pDialog = pDialog

        // Saved cards go through 3D Secure verification before the order is placed
        if (selectedPayment is PaymentMethod.Card && selectedPayment.cardToken != null) {

            // The nonce request uses the saved card token, and the amount sent for verification is
            // the cart total formatted by PriceFormatter.priceWithoutSymbols.
            thenOnUI(future { paymentsClient.getNonce(selectedPayment.cardToken) }, this) {
                when (it) {
                    is Result.Valid -> {
                        val amount = PriceFormatter.priceWithoutSymbols(cartSummary.total)
                        verify3DS(it.value, amount)
                    }
                    is Result.Error -> {
                        pDialog.dismiss()
                        createErrorDialog(it.error.message).show()
                    }
                }
            }

            // This return keeps the direct path from running; for a saved card, the order is
            // placed later by proceedWithNonce.
            return
        }

        placeOrder(selectedPayment, userAuthentication, selectedAddress, selectedDeliverySlot, pDialog)
    }

    /**
     * The steps are chained in this order because each needs the one before: the cart is
     * synchronized, then device data is fetched with config, then the PendingOrder is sent. The
     * progress dialog is dismissed after either outcome.
     */
    private fun placeOrder(selectedPayment: PaymentMethod,
                           userAuthentication: UserAuthentication, selectedAddress: UserAddress,
                           selectedDeliverySlot: DeliverySlot, progressDialog: ProgressDialog) {
        val synchronizer = CartSynchronizer(cartClient, cartManager, analyticsTracker)
        thenOnUI(
                synchronizer.synchronize(userAuthentication, "Checkout", cartSummary)
                        .chain {
                            _ ->
                            raiderBraintreeManager.getDeviceData(this, config)
                        }.chain { deviceData ->
                            val pendingOrder = PendingOrder(cartSummary, selectedPayment, selectedAddress, selectedDeliverySlot, deviceData, deliveryInstructions , nectarNumber)
                            ordersClient.placeOrder(pendingOrder)
                        },
                this
        ) {
            when (it) {
                is Result.Valid -> {
                    // On success, the local cart is emptied, analytics are recorded, the order is
                    // saved to OrderStore, and the address postcode is stored before the
                    // confirmation screen opens.
                    cartManager.empty()
                    analyticsTracker.trackTransaction(AnalyticsTransaction(it.value))
                    trackPromoEvent(cartSummary)
                    analyticsTracker.checkOutOrder(cartSummary, it.value)
                    analyticsTracker.orderPlacedByCustomer(true, true)
                    val orderStore = OrderStore(this)
                    orderStore.order = it.value
                    userStoreProvider.userStore.postcode = selectedAddress.postcode

                    val i = Intent(this, OrderConfirmationActivity::class.java)
                    i.putExtra(OrderConfirmationActivity.EXTRA_ORDER, it.value)
                    startActivity(i)
                }
                is Result.Error -> {
                    analyticsTracker.orderPlacedByCustomer(false, true)
                    // For DisabledProducts, confirming the dialog returns to BasketActivity with
                    // FLAG_ACTIVITY_CLEAR_TOP, so if the basket is already in the task, the
                    // activities above it are removed.
                    if (it.error is DisabledProducts) {
                        createErrorDialog(getString(R.string.disabled_products)).setPositiveButton(getString(R.string.ok)) { _, _ ->
                            val intent = Intent(this, BasketActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intent)
                        }.show()
                    } else {
                        createErrorDialog(it.error.message).show()
                    }
                }
            }
            progressDialog.dismiss()
        }
    }

    /**
     * The promo event is sent only when both the code and the discount amount are present; if
     * either is null, nothing is tracked.
     */
    private fun trackPromoEvent(cartSummary: CartSummary) {
        val promoCode = cartSummary.promoCode
        val discountAmount = cartSummary.discountAmount
        if (promoCode != null && discountAmount != null) {
            analyticsTracker.trackPromoCode(promoCode, discountAmount)
        }
    }

    /**
     * The nonce, amount and client config are passed to the verification activity, and its result
     * is routed back through the VERIFY_3DS branch of didReceiveActivityResult.
     */
    fun verify3DS(nonce: String, amount: String) {
        val i = Intent(this, BraintreeThreeDSecureActivity::class.java).apply {
            putExtra(BraintreeThreeDSecureActivity.PAYMENT_NONCE, nonce)
            putExtra(BraintreeThreeDSecureActivity.PAYMENT_AMOUNT, amount)
            putExtra(BraintreeThreeDSecureActivity.PAYMENT_CONFIG, config)
        }

        startActivityForResult(i, VERIFY_3DS)
    }

    /**
     * This rebuilds the selected card with the same name and type, but with the verified nonce as
     * its token, and then runs the shared order placement.
     */
    fun proceedWithNonce(nonce: String) {
        val card = selectedPaymentMethod as PaymentMethod.Card
        val selectedAddress = selectedAddress ?: return
        val selectedDeliverySlot = selectedDeliverySlot ?: return
        val userAuthentication = userStoreProvider.userStore.userAuthentication ?: return

        // Order placement needs the dialog created by placeOrder, so a 3D Secure result that
        // arrives without one does nothing.
        if (pDialog == null) {
            return
        }

        // The verified nonce replaces the stored card token for this order
        placeOrder(PaymentMethod.Card(card.cardName, card.cardType, cardToken = nonce), userAuthentication, selectedAddress, selectedDeliverySlot, pDialog ?: return)
    }
}
