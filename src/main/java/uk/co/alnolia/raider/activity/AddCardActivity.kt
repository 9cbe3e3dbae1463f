/*
 * Collects a payment card's number, expiry, CVV and billing address, and saves the card. As the
 * number is typed, it adds dashes, checks the digits and shows the issuer's icon. Results from the
 * card scanner and from BillingAddressActivity both arrive through onActivityResult and are
 * handled in didReceiveActivityResult. Saving is a chain that passes one progress dialog along:
 * fetch the client config, tokenize the raw card with raiderBraintreeManager, then fetch device
 * data and save the token. A failure at the config or tokenize step dismisses the dialog and shows
 * the error. Wherever an address is needed, a non-null billingAddress takes precedence over
 * selectedAddress.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.github.salomonbrys.kodein.instance

import io.card.payment.CardIOActivity
import io.card.payment.CreditCard

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IPaymentsClient
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.util.AddCardLabels
import uk.co.alnolia.raider.util.ICardIssuerRegistry
import uk.co.alnolia.raider.util.ILuhnChecker
import uk.co.alnolia.raider.util.IRaiderBraintreeManager
import uk.co.alnolia.raider.util.LuhnChecker
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.chain
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.shortDescription

class AddCardActivity : SubActivity() {

    companion object {
        val EXTRA_BILLING_ADDRESS = AddCardActivity::class.java.simpleName + "EXTRA_BILLING_ADDRESS"

        /**
         * These are the indexes of the last digit of each of the first three four-digit groups in
         * dashed text such as 1234-5678-9012-3456. Reaching one while typing appends a dash, and
         * dropping back to one while deleting removes that digit too.
         */
        private val CARD_INDEXES_BEFORE_DASHES = arrayOf(3, 8, 13)
        /**
         * The Luhn colouring only runs once at least this many characters remain after the dashes
         * are stripped.
         */
        private const val CARD_CHECK_LENGTH = 16
        const val SCAN_CARD_REQUEST_CODE = 101
        const val ADD_CARD_REQUEST_CODE = 4553
        const val BILLING_ADDRESS_REQUEST_CODE = 1024
    }

    /**
     * This is read from the intent extra in onCreate, so the caller must supply a UserAddress
     * under EXTRA_BILLING_ADDRESS. It is the fallback for both the billing display and the saved
     * card.
     */
    lateinit var selectedAddress: UserAddress
    override var screenName: String = "Add Payment Card"
    val paymentsClient: IPaymentsClient by injector.instance()
    val raiderBraintreeManager: IRaiderBraintreeManager by injector.instance()

    var luhnChecker: ILuhnChecker = LuhnChecker()

    private val cardIssuerRegistry: ICardIssuerRegistry by injector.instance()
    private val cardIcon: ImageView by lazy { findViewById<ImageView>(R.id.card_icon) }
    private val billingCustomerNameTextView: TextView by lazy { findViewById<TextView>(R.id.billingAddressCustomer) }
    private val billingAddresDetailsTextView: TextView by lazy { findViewById<TextView>(R.id.billingAddressDetails) }
    private val scanCard: LinearLayout by lazy { findViewById<LinearLayout>(R.id.scan_card) }
    private val cardNumber: EditText by lazy { findViewById<EditText>(R.id.card_number) }
    private val expiryMonth: EditText by lazy { findViewById<EditText>(R.id.expiry_month) }
    private val expiryYear: EditText by lazy { findViewById<EditText>(R.id.expiry_year) }
    private val cvvCodeField: EditText by lazy { findViewById<EditText>(R.id.cvv_code) }
    private val sameAsDeliveryAddress: CheckBox by lazy { findViewById<CheckBox>(R.id.sameAsDeliveryAddress) }

    /**
     * A null value means the billing address is the same as selectedAddress. It is set only by a
     * RESULT_OK reply from BillingAddressActivity and cleared when the checkbox is ticked again.
     */
    var billingAddress: UserAddress? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_card)
        selectedAddress = intent.getSerializableExtra(EXTRA_BILLING_ADDRESS) as UserAddress
        // FLAG_SECURE stops screenshots and screen recording of the card details.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        val toolbarTick = findViewById<ImageView>(R.id.toolbar_icon_tick)
        toolbarTick.visibility = View.VISIBLE
        toolbarTick.setOnClickListener { saveCard() }

        val cardInput = findViewById<EditText>(R.id.card_number)
        cardInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // do nothing
                    }

                    // For example, typing the fourth digit gives "1234" with lastIndex 3 and
                    // before 0 < count 1, so a dash is appended. That append fires this watcher
                    // again with "1234-", where lastIndex 4 is not in the set, so only one dash is
                    // added. Backspacing "1234-" gives "1234" with before 1 > count 0, so the text
                    // is reset to "123". That reset also re-enters the watcher but stops, because
                    // index 2 is not in the set.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        val cleanedInput = s.filter { it != '-' }
                        // Below this length the text colour is not touched, so it keeps whatever
                        // colour was last set.
                        if (cleanedInput.length >= CARD_CHECK_LENGTH) {
                            val colorId =
                                if (luhnChecker.isValid(cleanedInput.toString())) R.color.text else R.color.text_red
                            cardInput.setTextColor(ContextCompat.getColor(applicationContext, colorId))
                        }
                        val isDeleting = before > count
                        if (!isDeleting && shouldAppendDash(s)) {
                            cardInput.append("-")
                        }
                        if (isDeleting && shouldDeleteDigitBeforeDash(s)) {
                            cardInput.setText(Editable.Factory.getInstance().newEditable(s.dropLast(1)))
                            cardInput.setSelection(cardInput.text.length)
                        }
                        // The issuer is recognised from the current field text, including dashes
                        // and any append or trim made just above. The CVV hint and icon fall back
                        // to defaults when no issuer matches.
                        val cardIssuer = cardIssuerRegistry.recogniseCard(cardInput.text.toString())
                        cvvCodeField.hint = getString(cardIssuer?.cvvHintResourceId ?: R.string.cvv_hint)
                        // The icon fades in over 500 ms once any digit is present and fades out
                        // when the field is emptied of digits.
                        if (cleanedInput.isNotEmpty()) {
                            cardIcon.setImageResource(cardIssuer?.iconResourceId ?: R.drawable.icon_card_default)
                            val anim = AlphaAnimation(0.0f, 1.0f)
                            anim.interpolator = LinearInterpolator()
                            anim.duration = 500
                            cardIcon.animation = anim
                            cardIcon.visibility = View.VISIBLE
                        } else {
                            val anim = AlphaAnimation(1.0f, 0.0f)
                            anim.interpolator = LinearInterpolator()
                            anim.duration = 500
                            cardIcon.animation = anim
                            cardIcon.visibility = View.INVISIBLE
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        // do nothing
                    }
                }
        )

        val monthInput = findViewById<EditText>(R.id.expiry_month)
        val yearInput = findViewById<EditText>(R.id.expiry_year)
        monthInput.addTextChangedListener(ExpiryMonthTextWatcher(yearInput))
        scanCard.setOnClickListener {
            scanPressed()
        }
        // Fills the billing labels at start-up, when billingAddress is still null, so
        // selectedAddress is shown.
        updateBillingAddress()
        // Ticking the box clears the override. Unticking it opens the address picker; if the
        // picker is cancelled, the box is re-ticked, which runs this listener again with isChecked
        // true.
        sameAsDeliveryAddress.setOnCheckedChangeListener { _, isChecked ->
            when {
                isChecked -> {
                    this.billingAddress = null
                    updateBillingAddress()
                }
                !isChecked -> {
                    val intent = Intent(this, BillingAddressActivity::class.java)
                    startActivityForResult(intent, BILLING_ADDRESS_REQUEST_CODE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The handling is kept in a separate internal method so it can be invoked without going
        // through the framework callback.
        didReceiveActivityResult(requestCode, resultCode, data)
    }

    internal fun didReceiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            SCAN_CARD_REQUEST_CODE -> {
                // resultCode is not checked for scans; the fields are filled only when the
                // scan-result extra is present.
                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    val scanResult = data.getParcelableExtra<CreditCard>(CardIOActivity.EXTRA_SCAN_RESULT)

                    // For example, "4111111111111111" becomes "4111-1111-1111-1111". Setting it
                    // also runs the card-number watcher, which adds nothing here because lastIndex
                    // 18 is not in the dash set.
                    cardNumber.setText(appendDashes(scanResult!!.cardNumber))

                    if (scanResult.isExpiryValid) {
                        // Expiry parts are copied only when the scanner reports a valid expiry and
                        // each part is positive.
                        if (scanResult.expiryMonth > 0) {
                            expiryMonth.setText(scanResult.expiryMonth.toString())
                        }

                        if (scanResult.expiryYear > 0) {
                            expiryYear.setText(scanResult.expiryYear.toString())
                        }
                    }

                    if (null != scanResult.cvv) {
                        cvvCodeField.setText(scanResult.cvv)
                    }
                }
            }
            BILLING_ADDRESS_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        this.billingAddress = data?.getSerializableExtra(EXTRA_BILLING_ADDRESS) as UserAddress
                        updateBillingAddress()
                    }
                    Activity.RESULT_CANCELED -> {
                        sameAsDeliveryAddress.isChecked = true
                    }
                }
            }
        }
    }

    /**
     * Builds the result by placing a dash before every fourth character after the first. It
     * matches the format the typing watcher produces for a 16-digit number.
     */
    private fun appendDashes(card: String): String {
        var counter = 0
        var result = ""

        card.forEach {
            if (counter != 0 && counter % 4 == 0) {
                result += "-"
            }
            result += it
            counter++
        }

        return result
    }

    private fun shouldDeleteDigitBeforeDash(s: CharSequence) = s.isNotEmpty() && s.lastIndex in CARD_INDEXES_BEFORE_DASHES

    private fun shouldAppendDash(s: CharSequence) = s.lastIndex in CARD_INDEXES_BEFORE_DASHES

    /**
     * Returns silently when no user is authenticated. The fields are checked in on-screen order,
     * and only the first blank one is reported. The card number is sent with its dashes, and the
     * expiry is joined as typed, so month "4" and year "2027" become "4/2027".
     */
    private fun saveCard() {
        userStoreProvider.userStore.userAuthentication ?: return

        val card = cardNumber.text.toString()

        if (card.isBlank()) {
            createErrorDialog(getString(R.string.card_validation_number)).show()
            return
        }

        val month = expiryMonth.text.toString()

        if (month.isBlank()) {
            createErrorDialog(getString(R.string.card_validation_month)).show()
            return
        }

        val year = expiryYear.text.toString()

        if (year.isBlank()) {
            createErrorDialog(getString(R.string.card_validation_year)).show()
            return
        }

        val cvv = cvvCodeField.text.toString()

        if (cvv.isBlank()) {
            createErrorDialog(getString(R.string.card_validation_cvv)).show()
            return
        }

        val progressDialog = createProgressDialog(getString(R.string.adding_card))
        progressDialog.show()

        val rawCard = RawPaymentCard(card, "$month/$year", cvv, billingAddress ?: selectedAddress)

        // The client config is fetched inside future, and its result is handled in the thenOnUI
        // callback. The progress dialog stays open only on the success path.
        future {
            paymentsClient.getClientConfig()
        }.thenOnUI(this) { result ->
            when (result) {
                is Result.Valid -> {
                    tokenizeCard(rawCard, result.value, progressDialog)
                }
                is Result.Error -> {
                    progressDialog.dismiss()
                    createErrorDialog(result.error.message).show()
                }
            }
        }
    }

    /**
     * The config string is passed on because saveTokenizedCard needs it again to collect device
     * data.
     */
    private fun tokenizeCard(
        rawCard: RawPaymentCard,
        clientConfig: String,
        progressDialog: ProgressDialog
    ) {
        raiderBraintreeManager.tokenize(this, clientConfig, rawCard) { result ->
            when (result) {
                is Result.Valid -> {
                    saveTokenizedCard(result.value, progressDialog, clientConfig)
                }
                is Result.Error -> {
                    progressDialog.dismiss()
                    createErrorDialog(result.error.message).show()
                }
            }
        }
    }

    private fun saveTokenizedCard(cardToken: String, progressDialog: ProgressDialog, config: String) {
        // Authentication is checked again because the user may have signed out while tokenizing.
        // In that case the dialog is dismissed before returning.
        userStoreProvider.userStore.userAuthentication ?: return progressDialog.dismiss()
        val deviceData = future { raiderBraintreeManager.getDeviceData(this, config) }
        // chain runs savePaymentToken with the device data as its second argument once that data
        // is ready. Success and failure are both handed to SaveTokenizedCardResultHandler,
        // together with the dialog.
        val savePaymentToken = chain(deviceData) { paymentsClient.savePaymentToken(cardToken, it) }
        savePaymentToken.thenOnUI(this, SaveTokenizedCardResultHandler(progressDialog, this))
    }

    private fun scanPressed() {
        // The scanner is started without its logo, without returning a card image, and without its
        // manual-entry or confirmation screens. Its result comes back under
        // SCAN_CARD_REQUEST_CODE.
        val scanIntent = Intent(this, CardIOActivity::class.java)
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_RETURN_CARD_IMAGE, false)
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true)
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true)
        startActivityForResult(scanIntent, SCAN_CARD_REQUEST_CODE)
        analyticsTracker.trackAddCard(AddCardLabels.SCAN_CARD)
    }

    /**
     * Shows the override address when one is set, otherwise selectedAddress.
     */
    private fun updateBillingAddress() {
        val address = billingAddress ?: selectedAddress
        billingCustomerNameTextView.text = getString(R.string.username, address.firstName, address.lastName)
        billingAddresDetailsTextView.text = address.shortDescription()
    }
}
