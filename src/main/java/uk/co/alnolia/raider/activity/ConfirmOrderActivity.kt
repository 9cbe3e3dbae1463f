/*
 * Confirms a basket before payment. It shows the cart summary, loads delivery slots for the stored
 * postcode, and lets the user pick a slot and add a promo code. The card button saves the basket,
 * makes sure an address and a payment method exist, and forwards everything to CheckoutActivity.
 * The Google Pay button gets a Braintree client config, launches Google Pay and then 3-D Secure,
 * and places the order under the user's account or under a throwaway guest account. Every launched
 * activity reports back through didReceiveActivityResult, which routes by request code and relies
 * on deliverySlot, config and googleCardNonce having been set by earlier steps.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.GooglePayClient
import com.github.salomonbrys.kodein.instance

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.DeliverySlotsAdapter
import uk.co.alnolia.raider.client.IDeliverySlotsClient
import uk.co.alnolia.raider.client.IPostcodeClient
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.authenticated.ICartClient
import uk.co.alnolia.raider.client.authenticated.IOrdersClient
import uk.co.alnolia.raider.client.authenticated.IPaymentsClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.CartSummary
import uk.co.alnolia.raider.domain.DeliverySlot
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.PendingOrder
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.usecase.DisabledProducts
import uk.co.alnolia.raider.util.AnalyticsTransaction
import uk.co.alnolia.raider.util.GooglePayAvailabilityCallback
import uk.co.alnolia.raider.util.GooglePayAvailabilityErrorCallback
import uk.co.alnolia.raider.util.IRaiderBraintreeManager
import uk.co.alnolia.raider.util.IRaiderGooglePayManager
import uk.co.alnolia.raider.util.IStringGenerator
import uk.co.alnolia.raider.util.PriceFormatter
import uk.co.alnolia.raider.util.RaiderBraintreeManager
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.chain
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.CartSummaryView

/**
 * Every injected collaborator below is resolved lazily through a Kodein instance() delegate the
 * first time it is read.
 */
class ConfirmOrderActivity : SubActivity() {
  private val deliverySlotsClient: IDeliverySlotsClient by instance()

  internal val cartClient: ICartClient by instance()

  internal val cartManager: ICartManager by instance()

  private val serviceConfigProvider: IServiceConfigProvider by instance()

  private val paymentsClient: IPaymentsClient by instance()

  //region:Google Pay
  private val raiderGooglePayManager: IRaiderGooglePayManager by instance()
  val raiderBraintreeManager = RaiderBraintreeManager()
  //endregion

  private val braintreeManager: IRaiderBraintreeManager by instance()

  private val postcodeClient: IPostcodeClient by instance()

  private val addressesClient: IAddressesClient by instance()

  private val ordersClient: IOrdersClient by instance()

  private val registrationClient: IRegistrationClient by instance()

  private val authenticationClient: IAuthenticationClient by instance()

  private val stringGenerator: IStringGenerator by instance()

  override var screenName = "Confirm Delivery Time"

  /**
   * These lazy view lookups must not be read before setContentView in onCreate, or findViewById
   * finds nothing and the non-null type fails.
   */
  private val payWithCardButton: Button by lazy { (findViewById<Button>(R.id.pay_with_card)) }
  private val payWithGoogleButton: View by lazy { (findViewById<View>(R.id.pay_with_google)) }
  private val addPromoButton: View by lazy { (findViewById<View>(R.id.add_promo)) }
  private val cartSummaryView: CartSummaryView by lazy { (findViewById<CartSummaryView>(R.id.cart_summary)) }
  private val termsAndConditionsContainer: LinearLayout by lazy { (findViewById<LinearLayout>(R.id.terms_and_conditions_container)) }
  private val termsAndConditionsCheckBox: CheckBox by lazy { (findViewById<CheckBox>(R.id.accept_terms)) }
  private val termsAndConditionsMessage: TextView by lazy { (findViewById<TextView>(R.id.terms_and_conditions_message)) }

  /**
   * Stays null until a promo code or a basket retry returns a new summary from the server, and
   * only then overrides the intent extra.
   */
  private var _cartSummary: CartSummary? = null

  /**
   * Until a value is assigned, each read re-reads the intent extra. If EXTRA_CART_SUMMARY is
   * missing, the cast to a non-null CartSummary throws.
   */
  internal var cartSummary: CartSummary
    get() = _cartSummary ?: this.intent.getSerializableExtra(EXTRA_CART_SUMMARY) as CartSummary
    set(value) {
      _cartSummary = value
    }

  var googlePayClient: GooglePayClient? = null
  /**
   * Holds the Google Pay nonce across the 3-D Secure round trip, because that result carries only
   * a nonce string, while the shipping address and guest email come from this object.
   */
  var googleCardNonce: GooglePayCardNonce? = null
  /**
   * Set to true by payWithGoogle and to false by onCreate and proceedOnClick. While true, an OK
   * result on the catch-all request path does not start the card flow.
   */
  var isGooglePayClicked: Boolean = false
  /**
   * Each async step assigns a fresh dialog before showing it, except
   * getPaymentMethodsAndDeliveryAddresses, which reuses the one already assigned (for example by
   * saveBasket).
   */
  internal lateinit var progressDialog: ProgressDialog
  /**
   * Assigned only by onDeliverySlotChosen. Reading it earlier throws
   * UninitializedPropertyAccessException, which is why both pay buttons stay disabled until a slot
   * has been chosen.
   */
  internal lateinit var deliverySlot: DeliverySlot
  /**
   * The first payment method returned by the server. After an address is added, it decides whether
   * to go straight to checkout or to fetch again.
   */
  internal var selectedPaymentMethod: PaymentMethod? = null
  /**
   * Braintree client config text. It must be set by requestClientConfig before payWithGoogle,
   * verify3DS or getDeviceData read it.
   */
  private lateinit var config : String

  /**
   * True for logged-out users and guest sessions, the two cases that must tick the terms box
   * before paying with Google.
   */
  private val shouldPresentTermsCheckbox: Boolean
    get() = userStoreProvider.userStore.isLoggedIn == false || userStoreProvider.userStore.isGuest == true

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.confirm_order)

    // At this point no value has been assigned, so the summary comes from the intent extra.
    displayCartSummary(cartSummary)
    isGooglePayClicked = false

    addPromoButton.setOnClickListener {
      displayPromoCodeDialog()
    }

    payWithCardButton.setOnClickListener {
      proceedOnClick()
    }

    // Both buttons start disabled. displayDeliverySlots enables them only once an available slot
    // exists and deliverySlot has been set.
    payWithCardButton.isEnabled = false
    payWithGoogleButton.isEnabled = false
    payWithGoogleButton.visibility = View.GONE
    termsAndConditionsContainer.visibility = View.GONE
    //region:Google Pay
    raiderGooglePayManager.isReadyToPay(this, GooglePayAvailabilityCallback {
      // The Google button and the terms box appear only if the device reports it can pay.
      // Otherwise they stay hidden.
      if (it) {
        payWithGoogleButton.visibility = View.VISIBLE
        if (shouldPresentTermsCheckbox) {
          termsAndConditionsContainer.visibility = View.VISIBLE
          // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24 onward. Older
          // devices use the one-argument form.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsAndConditionsMessage.text = Html.fromHtml(getString(R.string.terms_and_conditions_small), Html.FROM_HTML_MODE_LEGACY)
          } else {
            termsAndConditionsMessage.text = Html.fromHtml(getString(R.string.terms_and_conditions_small))
          }
          // LinkMovementMethod makes the links in the HTML terms text respond to taps.
          termsAndConditionsMessage.movementMethod = LinkMovementMethod.getInstance()
        }
      }
    }, GooglePayAvailabilityErrorCallback {
      createErrorDialog(it).show()
    })

    payWithGoogleButton.setOnClickListener {
      // The terms check applies only when the box is presented. Full logged-in accounts go
      // straight to the config request.
      if (!termsAndConditionsCheckBox.isChecked && shouldPresentTermsCheckbox) {
        createErrorDialog(getString(R.string.terms_and_conditions_error)).show()
      } else {
        requestClientConfig()
      }
    }
    //endregion

    val postcode = UserStore(this).postcode ?: return

    fetchDeliverySlots(postcode)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // All result routing lives in didReceiveActivityResult.
    didReceiveActivityResult(requestCode, resultCode, data)
  }

  /**
   * The when block and the two if blocks after it are independent. A GOOGLE_PAY_REQUEST_CODE or
   * VERIFY_3DS result also reaches the else branch of the when, but payWithGoogle has already set
   * isGooglePayClicked to true, so that branch does nothing for them.
   */
  internal fun didReceiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // After registration the user may now be a full account, so the terms box is hidden again.
    if (!shouldPresentTermsCheckbox) {
      termsAndConditionsContainer.visibility = View.GONE
    }
    // These match the AddCard and AddAddress requests made in
    // getPaymentMethodsAndDeliveryAddresses.
    when (requestCode) {
      AddCardActivity.ADD_CARD_REQUEST_CODE -> {
        // Intent after adding new card
        when (resultCode) {
          Activity.RESULT_OK -> {
            moveToNextScreen()
          }
        }
      }
      EditAddressActivity.ADD_ADDRESS_REQUEST_CODE -> {
        // Intent after adding new address
        when (resultCode) {
          Activity.RESULT_OK -> {
            if (selectedPaymentMethod != null) {
              moveToNextScreen()
            } else {
              getPaymentMethodsAndDeliveryAddresses()
            }
          }
        }
      }
      else -> {
        // Registration started by proceedOnClick or payWithGoogle returns here with request code
        // 0. Only the card path continues, by saving the basket and then checking address and
        // payment method.
        if (resultCode == Activity.RESULT_OK && !isGooglePayClicked) {
          saveBasket {
            getPaymentMethodsAndDeliveryAddresses()
          }
        }
      }
    }

    if (requestCode == GOOGLE_PAY_REQUEST_CODE) {
      if (resultCode == Activity.RESULT_OK) {
        // The Google Pay activity returns a parcelable nonce under "nonce". It is kept for later
        // and its string form is sent to 3-D Secure.
        this.googleCardNonce = data?.getParcelableExtra<GooglePayCardNonce>("nonce")

        this.googleCardNonce?.let {
          verify3DS(it.string)
        }
      }
    }

    // A verified 3-D Secure result returns a new nonce string, and that string is what gets
    // charged. The shipping address still comes from the stored Google Pay nonce.
    if (requestCode == VERIFY_3DS) {
      when (resultCode) {
        Activity.RESULT_OK -> {
          val nonce = data?.getStringExtra("nonce")
          this.googleCardNonce?.let { googlePayNonce ->
            if (nonce != null) {
              val googleAddress = raiderGooglePayManager.getShippingAddressFromGooglePaymentNonce(googlePayNonce)

              // If the Google Pay address has a different postcode from the stored one, no order
              // is placed. The area is checked and slots are reloaded, so the user has to pay
              // again for the new postcode.
              if (userStoreProvider.userStore.postcode != googleAddress.postcode) {
                checkGooglePayPostcode(googleAddress.postcode)
              } else if (userStoreProvider.userStore.isLoggedIn) {
                validateAndPlaceOrder(Intent(), googleAddress, nonce)
              } else {
                validateAndPlaceOrderAsGuest(Intent(), googleAddress, googlePayNonce.email, nonce)
              }
            }
          }
        }
        // A cancel with no error text closes silently.
        Activity.RESULT_CANCELED -> {
          val errorMessage = data?.getStringExtra("error")
          if (errorMessage != null) {
            createErrorDialog(errorMessage).show()
          }
        }
      }
    }
  }

  //region:request config for braintree
  private fun requestClientConfig(){
    // A dialog is created in both branches but shown only while fetching the config. The other
    // payment paths later replace it.
    progressDialog = createProgressDialog("Loading...")
    if (userStoreProvider.userStore.isLoggedIn) {
      progressDialog.show()
      future { this.paymentsClient.getClientConfig() } thenOnUI {
        progressDialog.dismiss()
        when (it) {
          is Result.Valid -> {
            // The config must be stored before payWithGoogle, which passes it to the Google Pay
            // activity.
            this.config = it.value
            payWithGoogle()
          }
          is Result.Error -> createErrorDialog(it.error.message).show()
        }
      }
    } else {
      // Users who are not logged in have no client config to fetch; they pay as guests. The text "null"
      // initialises the lateinit config that verify3DS and getDeviceData read.
      this.config = "null"
      payWithGoogle()
    }
  }
  //endregion

  //region: Guest Order
  data class GuestOrder(var token: String = "", var userAuthentication: UserAuthentication? = null, var address: UserAddress? = null, var deviceData: String = "")

  /**
   * isInArea returns a store or null. A store updates the stored postcode, click-and-collect flag
   * and store id. After OK, the slots are reloaded for the new postcode, which also reselects the
   * first available slot.
   */
  private fun checkGooglePayPostcode(postcode: String) {
    progressDialog = createProgressDialog("Checking delivery address ...")
    progressDialog.show()
    future { this.postcodeClient.isInArea(postcode) } thenOnUI {
      progressDialog.dismiss()
      when (it) {
        is Result.Valid -> {
          val store = it.value
          if (store != null) {
            userStoreProvider.userStore.postcode = postcode
            userStoreProvider.userStore.userStoreSupportsClickAndCollect = store.clickAndCollect
            userStoreProvider.userStore.userStoreId = store.id

            createErrorDialog(this.getString(R.string.postcode_has_changed)).setPositiveButton(getString(R.string.ok))
            { _, _ ->
              this.fetchDeliverySlots(postcode)
            }.show()
          } else {
            createErrorDialog(this.getString(R.string.postcode_not_covered)).show()
          }
        }
        is Result.Error -> {
          createErrorDialog(it.error.message).show()
        }
      }
    }
  }

  /**
   * The area check only gates the chain, and its result is mapped to the token. The saved address
   * and device data are then packed into a Triple, so the order is built from the server's saved
   * address and not from the form.
   */
  private fun validateAndPlaceOrder(data: Intent, address: AddressForm, tokenizeResult: String) {
    progressDialog = createProgressDialog("Loading...")
    progressDialog.show()
    future { this.postcodeClient.isInArea(address.postcode).map { tokenizeResult } }
        .chain { token -> this.addressesClient.addAddress(address).map { Pair(it, token) } }
        .chain { pair -> this.braintreeManager.getDeviceData(this, config).map { Triple(pair.first, pair.second, it) } }
        .chain {
          val (shippingAddress, token, deviceData) = it
          // Instructions are read from the screen at order time, so edits made while Google Pay
          // was open are included.
          val instructions = findViewById<EditText>(R.id.delivery_instructions).text.toString()
          val paymentMethod = PaymentMethod.Google(token)
          val pendingOrder = PendingOrder(cartSummary, paymentMethod, shippingAddress, deliverySlot, deviceData, instructions, "")
          this.ordersClient.placeOrder(pendingOrder)

        } thenOnUI { orderPlacedResult ->
      progressDialog.dismiss()
      when (orderPlacedResult) {
        is Result.Valid -> {
          // On success the local cart is emptied, the transaction and any applied promo are
          // tracked, and the order is stored before the confirmation screen opens.
          cartManager.empty()

          analyticsTracker.trackTransaction(AnalyticsTransaction(orderPlacedResult.value))

          val promoCode = cartSummary.promoCode
          val promoDiscount = cartSummary.discountAmount
          if (promoCode != null && promoDiscount != null) {
            analyticsTracker.trackPromoCode(promoCode, promoDiscount)
          }

          // The second flag is true here and false in the guest path, which separates account
          // orders from guest orders in analytics.
          analyticsTracker.orderPlacedByCustomer(true, true)
          OrderStore(this).order = orderPlacedResult.value
          val intent = Intent(this, OrderConfirmationActivity::class.java)
          intent.putExtra(OrderConfirmationActivity.EXTRA_ORDER, orderPlacedResult.value)
          startActivity(intent)
        }
        is Result.Error -> {
          analyticsTracker.orderPlacedByCustomer(false, true)
          // A DisabledProducts error sends the user back to the basket. FLAG_ACTIVITY_CLEAR_TOP
          // clears activities above an existing basket instance.
          if (orderPlacedResult.error is DisabledProducts) {
            createErrorDialog(getString(R.string.disabled_products)).setPositiveButton(getString(R.string.ok)) { _, _ ->
              val intent = Intent(this, BasketActivity::class.java)
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              startActivity(intent)
            }.show()
          } else {
            createErrorDialog(orderPlacedResult.error.message).show()
          }
        }
      }
    }
  }

  /**
   * The account uses generated credentials, while the email from Google Pay (guestEmail) is passed
   * to registration and authentication. The 3-D Secure nonce is carried through the chain as
   * GuestOrder.token.
   */
  private fun validateAndPlaceOrderAsGuest(data: Intent, address: AddressForm, guestEmail: String, tokenizeResult: String) {
    progressDialog = createProgressDialog("Loading...")
    progressDialog.show()
    val email = stringGenerator.randomString() + "@guest.example"
    val password = stringGenerator.randomString(16)
    // The steps run in a fixed order. A throwaway account is registered, authenticated and stored before
    // addAddress, which goes through the authenticated addresses client. Each step copies
    // GuestOrder with the field it produced.
    future { this.postcodeClient.isInArea(address.postcode).map { GuestOrder(token = tokenizeResult) } }
        .chain { guestOrder -> this.registrationClient.register(email, password, true, guestEmail).map { guestOrder } }
        .chain { guestOrder -> this.authenticationClient.authenticate(email, password, guestEmail).map { userStoreProvider.userStore.userAuthentication = it; guestOrder.copy(userAuthentication = it) } }
        .chain { guestOrder -> this.addressesClient.addAddress(address).map { guestOrder.copy(address = it) } }
        .chain { guestOrder -> this.braintreeManager.getDeviceData(this, config).map { guestOrder.copy(deviceData = it) } }
        .chain {
          val instructions = findViewById<EditText>(R.id.delivery_instructions).text.toString()
          val paymentMethod = PaymentMethod.Google(it.token)
          // Address and device data come from the GuestOrder copies built by the earlier steps.
          val pendingOrder = PendingOrder(cartSummary, paymentMethod, it.address, deliverySlot, it.deviceData, instructions, "")
          this.ordersClient.placeOrder(pendingOrder)

        } thenOnUI { orderPlacedResult ->
      progressDialog.dismiss()
      when (orderPlacedResult) {
        is Result.Valid -> {
          cartManager.empty()

          analyticsTracker.trackTransaction(AnalyticsTransaction(orderPlacedResult.value))

          val promoCode = cartSummary.promoCode
          val promoDiscount = cartSummary.discountAmount
          if (promoCode != null && promoDiscount != null) {
            analyticsTracker.trackPromoCode(promoCode, promoDiscount)
          }

          analyticsTracker.orderPlacedByCustomer(true, false)
          OrderStore(this).order = orderPlacedResult.value
          val intent = Intent(this, OrderConfirmationActivity::class.java)
          intent.putExtra(OrderConfirmationActivity.EXTRA_ORDER, orderPlacedResult.value)
          startActivity(intent)
        }
        is Result.Error -> {
          analyticsTracker.orderPlacedByCustomer(false, false)
          if (orderPlacedResult.error is DisabledProducts) {
            createErrorDialog(getString(R.string.disabled_products)).setPositiveButton(getString(R.string.ok)) { _, _ ->
              val intent = Intent(this, BasketActivity::class.java)
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
              startActivity(intent)
            }.show()
          } else {
            createErrorDialog(orderPlacedResult.error.message).show()
          }
        }
      }
    }
  }
  //endregion

  private fun payWithGoogle() {
    // Marks the Google Pay path, so the registration result from request code 0 does not start the
    // card flow.
    isGooglePayClicked = true
    // Logged-out users (who pay as guests) and full accounts go straight to Google Pay. A guest
    // session registers first, and that result comes back with request code 0.
    if (userStoreProvider.userStore.isLoggedIn == false || userStoreProvider.userStore.isGuest == false) {
      // The Google Pay and 3-D Secure activities both receive the cart total with currency symbols
      // stripped.
      val cartTotal = PriceFormatter.priceWithoutSymbols(cartSummary.total)
      val intent = Intent(this, BraintreeGooglePayActivity::class.java)
      intent.putExtra(BraintreeGooglePayActivity.PAYMENT_AMOUNT, cartTotal)
      intent.putExtra(PAYMENT_CONFIG, config)
      startActivityForResult(intent, GOOGLE_PAY_REQUEST_CODE)
    } else {
      val intent = Intent(this, RegistrationActivity::class.java)
      intent.putExtra("requestCode", "1234")
      startActivityForResult(intent, 0)
    }
  }

  /**
   * A failure to load slots shows an error whose OK button closes the activity, since nothing can
   * be ordered without a slot.
   */
  private fun fetchDeliverySlots(postcode: String) {
    future { deliverySlotsClient.getDeliverySlots(postcode) } thenOnUI {
      when (it) {
        is Result.Valid -> {
          sendDeliveryEventToGa(it.value)
          displayDeliverySlots(it.value)
        }
        is Result.Error -> {
          createErrorDialog(it.error.message).setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }.show()
        }
      }
    }
  }

  /**
   * Only available slots are considered, and the first one is preselected. For example, with an
   * unavailable ASAP slot followed by an available evening slot, the evening slot is chosen. An
   * empty or fully unavailable list leaves both buttons disabled and shows the unavailable text.
   */
  private fun displayDeliverySlots(deliverySlots: List<DeliverySlot>) {
    val availableSlots = deliverySlots.filter { it.available }
    val nextAvailableSlot = availableSlots.firstOrNull()
    setDeliveryOption(nextAvailableSlot != null)
    payWithCardButton.isEnabled = nextAvailableSlot != null
    payWithGoogleButton.isEnabled = nextAvailableSlot != null
    nextAvailableSlot?.let {
      onDeliverySlotChosen(it)
      // The chooser receives the full list, including unavailable slots.
      findViewById<View>(R.id.edit_delivery_slot_label).setOnClickListener {
        showDeliverySlotsChooser(deliverySlots)
      }
    }
    hideProgressSpinner()
  }

  private fun proceedOnClick() {
    isGooglePayClicked = false
    // Only a full account goes straight to saving the basket. Logged-out users and guest sessions
    // register first, and the result comes back with request code 0.
    if (userStoreProvider.userStore.isLoggedIn == true && userStoreProvider.userStore.isGuest == false) {
      saveBasket {
        getPaymentMethodsAndDeliveryAddresses()
      }
    } else {
      val intent = Intent(this, RegistrationActivity::class.java)
      startActivityForResult(intent, 0)
    }
  }

  /**
   * With no stored authentication it returns silently and onSuccess never runs.
   */
  private fun saveBasket(onSuccess: () -> Unit) {
    val auth = userStoreProvider.userStore.userAuthentication ?: return
    progressDialog = createProgressDialog("Loading...")
    progressDialog.show()
    future { cartClient.saveCart(auth.userId, cartManager.cartItems, cartSummary) } thenOnUI {
      progressDialog.dismiss()
      when (it) {
        is Result.Valid -> onSuccess()
        is Result.Error -> if (it.code == "INVALID_PROMOTION") {
          val errorMessage = it.error.message
          // Save the basket again without the rejected promo code, then report the error
          future { cartClient.saveCart(auth.userId, cartManager.cartItems, cartSummary.copy(promoCode = null)) } thenOnUI { retryResult ->
            if (retryResult is Result.Valid) {
              cartSummary = retryResult.value
              displayCartSummary(cartSummary)
            }
            createErrorDialog(errorMessage).show()
          }
        } else {
          createErrorDialog(it.error.message).show()
        }
      }
    }
  }

  /**
   * The addresses are loaded first, then the payment methods, and the two results are paired in
   * that order.
   */
  private fun getPaymentMethodsAndDeliveryAddresses() {
    progressDialog.show()
    future { addressesClient.getAddresses() } chain { addresses -> paymentsClient.getPaymentMethods().map { Pair(addresses, it) } } thenOnUI {
      progressDialog.dismiss()
      when (it) {
        is Result.Valid -> {
          // Only the first address and first payment method are used. A missing address is added
          // first, then a missing card, with that address as its billing address.
          val address = it.value.first.firstOrNull()
          selectedPaymentMethod = it.value.second.firstOrNull()

          if (address == null) {
            val intent = Intent(this, AddAddressActivity::class.java)
            startActivityForResult(intent, EditAddressActivity.ADD_ADDRESS_REQUEST_CODE)
            return@thenOnUI
          }

          if (selectedPaymentMethod == null) {
            val intent = Intent(this, AddCardActivity::class.java)
            intent.putExtra(AddCardActivity.EXTRA_BILLING_ADDRESS, address)
            startActivityForResult(intent, AddCardActivity.ADD_CARD_REQUEST_CODE)
            return@thenOnUI
          }

          moveToNextScreen()
        }
        is Result.Error -> {
          createErrorDialog(it.error.message).show()
        }
      }
    }
  }

  /**
   * Everything CheckoutActivity needs travels in the intent: the summary, the chosen slot, the
   * instructions typed so far and the first payment method.
   */
  private fun moveToNextScreen() {
    val instructions = findViewById<EditText>(R.id.delivery_instructions).text.toString()
    val intent = Intent(this, CheckoutActivity::class.java)
    intent.putExtra(EXTRA_CART_SUMMARY, cartSummary)
    intent.putExtra(CheckoutActivity.EXTRA_DELIVERY_SLOT, deliverySlot)
    intent.putExtra(CheckoutActivity.EXTRA_DELIVERY_INSTRUCTIONS, instructions)
    intent.putExtra(CheckoutActivity.EXTRA_PAYMENT_METHOD, selectedPaymentMethod)
    startActivity(intent)
  }

  /**
   * When delivery is available the text is left alone, because onDeliverySlotChosen writes the
   * slot description.
   */
  private fun setDeliveryOption(deliveryAvailable: Boolean) {
    val selectedDeliverySlot = findViewById<TextView>(R.id.selected_delivery_slot)
    if (!deliveryAvailable) selectedDeliverySlot.text = getString(R.string.delivery_unavailable)
    selectedDeliverySlot.isEnabled = deliveryAvailable
  }

  /**
   * A non-null discount means a promo is already applied, so the add-promo button is hidden.
   */
  internal fun displayCartSummary(cartSummary: CartSummary) {
    cartSummaryView.setCartSummary(cartSummary)
    if (cartSummary.discountAmount != null) {
      addPromoButton.visibility = View.GONE
    } else {
      addPromoButton.visibility = View.VISIBLE
    }
  }

  /**
   * Classifies slot availability for analytics. No available slot gives "none". An unavailable
   * ASAP first slot gives "asap". Any other unavailable non-ASAP slot gives "non-asap". Otherwise
   * the result is null and nothing is sent. For example, an unavailable ASAP slot followed by an
   * available one gives "asap". first() cannot fail past the first case, because the list then has
   * an available slot.
   */
  private fun sendDeliveryEventToGa(deliverySlots: List<DeliverySlot>) {
    val avaliableDeliverySlot = deliverySlots.filter { it.available }
    val slotAvailability: String? = when (true) {
      avaliableDeliverySlot.isEmpty() -> "none"
      (deliverySlots.first().asap && !deliverySlots.first().available) -> "asap"
      deliverySlots.filter { !it.asap && !it.available }.isNotEmpty() -> "non-asap"
      else -> null
    }

    if (!slotAvailability.isNullOrEmpty()) {
      analyticsTracker.trackDeliverySlots(slotAvailability)
    }
  }

  /**
   * The current slot is preselected by its index in the list. Tapping a row only checks it, and
   * the slot is applied when OK is pressed.
   */
  private fun showDeliverySlotsChooser(deliverySlots: List<DeliverySlot>) {
    val adapter = DeliverySlotsAdapter(this, deliverySlots, serviceConfigProvider)
    AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)
        .setTitle(getString(R.string.select_delivery_slot))
        .setSingleChoiceItems(adapter, deliverySlots.indexOf(deliverySlot)) { dialog, which ->
          (dialog as AlertDialog).listView.setItemChecked(which, true)
        }
        .setPositiveButton(getString(R.string.ok)) { dialog, _ ->
          val listView = (dialog as AlertDialog).listView
          val deliverySlot = listView.adapter.getItem(listView.checkedItemPosition) as DeliverySlot
          onDeliverySlotChosen(deliverySlot)
          dialog.dismiss()
        }
        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        .show()
  }

  private fun onDeliverySlotChosen(deliverySlot: DeliverySlot) {
    this.deliverySlot = deliverySlot
    // The slot id is parsed as a timestamp in the pattern yyyy-MM-dd HH:mm:ssZ. An id in any other
    // format makes Joda throw IllegalArgumentException.
    val startTime = DateTime.parse(deliverySlot.id, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
    val formattedStartTime = startTime.toString("HH:mm", Locale.UK)
    // An ASAP slot shows the promised delivery time from the service config. Other slots show
    // their start time as HH:mm.
    val deliverySlotDescription = if (deliverySlot.asap) {
      getString(R.string.deliver_asap, serviceConfigProvider.serviceConfig.promisedDeliveryTime)
    } else {
      getString(R.string.deliver_from, formattedStartTime)
    }
    findViewById<TextView>(R.id.selected_delivery_slot).text = deliverySlotDescription
  }

  private fun displayPromoCodeDialog() {
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_text_entry, null)
    val promoCodeField = view.findViewById<EditText>(R.id.text_entry_field)
    promoCodeField.hint = getString(R.string.type_promo_code)
    AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle).setTitle(getString(R.string.add_a_promo_code)).setView(view)
        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        .setPositiveButton(getString(R.string.ok)) { dialog, which ->
          dialog.dismiss()
          // The text is sent as typed, including an empty string, and the server decides whether
          // it is valid.
          applyPromoCode(promoCodeField.text.toString())
        }.show()
  }

  /**
   * The local cartSummary shadows the property and carries the new code. The property changes only
   * when the server accepts the code, so an error leaves the displayed summary unchanged.
   */
  private fun applyPromoCode(promoCode: String) {
    val auth = userStoreProvider.userStore.userAuthentication
    val cartSummary = cartSummary.copy(promoCode = promoCode)
    progressDialog = createProgressDialog(getString(R.string.applying_promo))
    progressDialog.show()
    // Without authentication the userId passed is null.
    future { cartClient.saveCart(auth?.userId, cartManager.cartItems, cartSummary) } thenOnUI {
      progressDialog.dismiss()
      when (it) {
        is Result.Valid -> {
          this.cartSummary = it.value
          displayCartSummary(this.cartSummary)
        }
        is Result.Error -> {
          createErrorDialog(it.error.message).show()
        }
      }
    }
  }

  /**
   * Sends the Google Pay nonce, the unformatted total and the client config to 3-D Secure. The
   * outcome returns under VERIFY_3DS.
   */
  fun verify3DS(nonce: String) {
    val cartTotal = PriceFormatter.priceWithoutSymbols(cartSummary.total)
    val intent = Intent(this, BraintreeThreeDSecureActivity::class.java)
    intent.putExtra(BraintreeThreeDSecureActivity.PAYMENT_NONCE, nonce)
    intent.putExtra(BraintreeThreeDSecureActivity.PAYMENT_AMOUNT, cartTotal)
    intent.putExtra(PAYMENT_CONFIG, config)
    startActivityForResult(intent, VERIFY_3DS)
  }

  internal var requestedCode = LOAD_PAYMENT_DATA_REQUEST_CODE

  companion object {
    const val EXTRA_CART_SUMMARY = "EXTRA_CART_SUMMARY"
    /**
     * 1 shl 16, which is 65536.
     */
    const val REQUEST_CODE_INCREMENT = 1.shl(16)
    /**
     * Distinct request codes let didReceiveActivityResult tell the Google Pay and 3-D Secure
     * results apart.
     */
    const val GOOGLE_PAY_REQUEST_CODE = 20114
    const val VERIFY_3DS = 14455
    const val LOAD_PAYMENT_DATA_REQUEST_CODE = 79129
    /**
     * This extra key carries the client config to both the Google Pay and the 3-D Secure
     * activities.
     */
    const val PAYMENT_CONFIG = "EXTRA_PAYMENT_CONFIG"
  }
}
