/*
 * Shows the confirmation screen for an order passed in the launching intent, choosing a guest or
 * signed-in layout and filling in the order number, delivery window, instructions and email. For
 * guests the screen also creates an account: the button registers with the entered email and
 * password, then logs in through performLogin. Depending on the returned CPMSummary, it then opens
 * GuestRegistrationConfirmationActivity directly or GuestRegistrationActivity for a result, which
 * comes back through onActivityResult and didReceiveActivityResult. A layout listener hides the
 * heading while the soft keyboard takes up space, and a stored order count shows a rating dialog
 * on the first confirmation.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.github.salomonbrys.kodein.instance

import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.domain.CreatedOrder
import uk.co.alnolia.raider.storage.StatsStore
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.RatingDialog

class OrderConfirmationActivity : RootActivity() {

    /**
     * Assigned from EXTRA_ORDER at the start of onCreate; being lateinit, any read before that
     * throws.
     */
    internal lateinit var order: CreatedOrder

    override var screenName: String = "Order Confirmation"
    private val serviceConfigProvider: IServiceConfigProvider by instance()
    private val registrationClient: IRegistrationClient by instance()
    private val authenticationClient: IAuthenticationClient by instance()

    /**
     * Views are looked up on first access, so they must not be touched before setContentView; the
     * nullable types let an id missing from the chosen layout come back as null.
     */
    private val orderNumber: TextView? by lazy { findViewById<TextView>(R.id.order_number) }
    private val emailField: TextView? by lazy { findViewById<TextView>(R.id.email) }
    private val passwordField: EditText? by lazy { findViewById<EditText>(R.id.password) }
    private val createAnAccountButton: Button? by lazy { findViewById<Button>(R.id.create_an_account_button) }
    private val showPasswordButton: TextView? by lazy { findViewById<TextView>(R.id.show_password_button) }
    private val scrollView: ScrollView? by lazy { findViewById<ScrollView>(R.id.content) }
    private val headingContainer: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.heading_container) }
    /**
     * Unlike the views above, this is declared non-null, so both layouts must contain this id or
     * the first access throws.
     */
    private val leaveUsYourFeedbackButton: TextView by lazy { findViewById<TextView>(R.id.leave_us_your_feedback) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must be present and a CreatedOrder; otherwise the cast throws and the screen
        // cannot open.
        order = intent.getSerializableExtra(EXTRA_ORDER) as CreatedOrder

        // Only the signed-in layout gets the collection details from displayDeliveryInformation.
        val isGuest = userStoreProvider.userStore.isGuest
        if (isGuest) {
            setContentView(R.layout.order_confimation_guest)
        } else {
            setContentView(R.layout.order_confimation)
            displayDeliveryInformation(order)
        }

        // These calls look up views, so they must run after setContentView above.
        displayOrderNumber(order)
        displayDeliveryPeriod(order)
        displayInstruction(order.clickAndCollect)
        displayEmail()
        displayCloseInToolbar()

        findViewById<View>(R.id.track_order).setOnClickListener {
            val intent = Intent(this, TrackOrderActivity::class.java)
            intent.putExtra(TrackOrderActivity.EXTRA_ORDER_NUMBER, order.number)
            startActivityWithSharedToolbar(intent)
        }

        createAnAccountButton?.setOnClickListener {
            val progressDialog = createProgressDialog(getString(R.string.registering))
            progressDialog.show()
            val email = emailField?.text.toString()
            val password = passwordField?.text.toString()
            // The email of the currently stored authentication is sent as linkedEmail, separate
            // from the email typed into the form.
            val generatedEmail = userStoreProvider.userStore.userAuthentication?.email

            // On Valid the progress dialog stays open and is handed to performLogin, which
            // dismisses it; on Error it is dismissed here and the error message is shown.
            thenOnUI(future { registrationClient.register(email, password, true, linkedEmail = generatedEmail) }, this) { result ->
                analyticsTracker.trackGuestRegistration(result is Result.Valid)
                when (result) {
                    is Result.Valid -> performLogin(email, password, progressDialog, result.value.cpmSummary)
                    is Result.Error -> {
                        progressDialog.dismiss()
                        createErrorDialog(result.error.message).show()
                    }
                }
            }
        }

        // Every edit runs both handlers: one enables account creation, the other updates the
        // show/hide toggle.
        passwordField?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onPasswordTextChanged()
                onPasswordTyped()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not required
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Not required
            }
        })

        showPasswordButton?.setOnClickListener {
            // Kotlin's infix or binds tighter than ==, so this compares against the exact password
            // combination. That type switches to visible text without suggestions and the label
            // becomes hide; any other type, including one with extra flags, goes back to the
            // password type.
            if (passwordField?.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                showPasswordButton?.text = getString(R.string.hide)
                passwordField?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            } else {
                showPasswordButton?.text = getString(R.string.show)
                passwordField?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Puts the cursor back at the end of the text and restores the default typeface after
            // the input type changes.
            passwordField?.setSelection(passwordField?.text!!.length)
            passwordField?.typeface = Typeface.DEFAULT
        }

        leaveUsYourFeedbackButton.setOnClickListener {
            val intent = Intent(this, FeedbackActivity::class.java)
            intent.putExtra(FeedbackActivity.EXTRA_SHOW_TOOLBAR_BACK_BUTTON, true)
            intent.putExtra(EXTRA_ORDER, order)
            startActivity(intent)
        }

        // Runs on every layout pass. For example, a root height of 1920 px with a scroll view of
        // 1000 px gives a gap of 920; if KEYBOARD_SIZE converts to 600 px, the heading is hidden.
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            scrollView?.let { view ->
                val screenHeight = view.rootView.height

                // A large gap between the root view and the scroll view means the soft keyboard is showing
                val keypadHeight = screenHeight - view.height

                if (keypadHeight > Dimensions.dpToPX(this, KEYBOARD_SIZE)) {
                    headingContainer?.visibility = View.GONE
                } else {
                    headingContainer?.visibility = View.VISIBLE
                }
            }
        })

        // The count is read before it is incremented, so the rating dialog appears only when no
        // earlier confirmation was counted. Each onCreate, including a recreation of this
        // activity, adds one.
        if (StatsStore(this).orderCount == 0) {
            RatingDialog(this).show()
        }

        val statsStore = StatsStore(this)
        statsStore.orderCount = (statsStore.orderCount + 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        didReceiveActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reacts only to the request code used in performLogin together with RESULT_OK; a cancelled or
     * unrelated result leaves the user on this screen.
     */
    internal fun didReceiveActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MARKETING_PREFERENCES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val intent = Intent(this, GuestRegistrationConfirmationActivity::class.java)
            intent.putExtra(GuestRegistrationConfirmationActivity.EXTRA_ORDER, order)
            startActivity(intent)
        }
    }

    /**
     * Guests see their guest email, which also fills emailField for registration. Signed-in users
     * see their authentication email, and a null email leaves the view's text as it was.
     */
    private fun displayEmail() {
        val emailView = findViewById<TextView>(R.id.email_address)

        val emailAddress: String? = userStoreProvider.userStore.userAuthentication?.email

        if (userStoreProvider.userStore.isGuest) {
            val guestEmailAddress = userStoreProvider.userStore.userAuthentication?.guestEmail
            emailView.text = guestEmailAddress
            emailField?.text = guestEmailAddress
        } else {
            emailAddress?.let { emailView.text = it }
        }
    }

    /**
     * Click-and-collect gets a fixed title, ASAP orders get the promised duration, and scheduled
     * orders get a time window. For example, a deliveryTime at 18:30 with promisedDeliveryTime of
     * 45 shows 18:30 and 19:15.
     */
    private fun displayDeliveryPeriod(order: CreatedOrder) {
        val deliveryDurationText = findViewById<TextView>(R.id.delivery_window)
        val promisedDeliveryTime = serviceConfigProvider.serviceConfig.promisedDeliveryTime

        if (order.clickAndCollect) {
            deliveryDurationText.text = getString(R.string.click_and_collect_confirmation_title)
        } else {
            if (order.asap) {
                deliveryDurationText.text = getString(R.string.estimated_delivery_period_asap, promisedDeliveryTime)
            } else {
                // Text that does not match the pattern makes Joda throw. The formatter is not set
                // to keep the parsed offset, so the times are shown in the device's default zone.
                val promisedDeliveryFromTime = DateTime.parse(order.deliveryTime, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
                val promisedDeliveryToTime = promisedDeliveryFromTime.plusMinutes(promisedDeliveryTime)
                deliveryDurationText.text = getString(R.string.estimated_delivery_period_late_delivery, promisedDeliveryFromTime.toString("HH:mm", Locale.UK), promisedDeliveryToTime.toString("HH:mm", Locale.UK))
            }
        }
    }

    /**
     * The collection views are shown only for click-and-collect. If the store has no address, they
     * stay visible with whatever text the layout gives them.
     */
    private fun displayDeliveryInformation(order: CreatedOrder) {
        val collectionPoint = findViewById<TextView>(R.id.collection_point_title)
        val collectionAddress = findViewById<TextView>(R.id.collection_address)

        if (order.clickAndCollect) {
            collectionPoint.visibility = View.VISIBLE
            collectionAddress.visibility = View.VISIBLE

            // Builds line1, a newline, then line2 followed by a comma when line2 is present, then
            // the postcode. For example, line1 A, line2 B and postcode P give "A\nB, P", and an
            // empty line2 gives "A\nP".
            order.store.address?.let { address ->
                var fullAddress = address.line1 + "\n"
                fullAddress = if (address.line2.isNullOrEmpty()) {
                    fullAddress
                } else {
                    fullAddress + address.line2 + ", "
                }
                fullAddress += address.postcode
                collectionAddress.text = fullAddress
            }
        } else {
            collectionPoint.visibility = View.GONE
            collectionAddress.visibility = View.GONE
        }
    }

    /**
     * Chooses the instruction text and the receipt label by whether the order is
     * click-and-collect.
     */
    private fun displayInstruction(isClickAndCollect: Boolean) {
        val deliveryOrCollectionNotes = findViewById<TextView>(R.id.delivery_or_collection_notes)
        val itemisedReceiptEmailedLabel = findViewById<TextView>(R.id.itemised_receipt_emailed_label)

        if (isClickAndCollect) {
            deliveryOrCollectionNotes.text = getString(R.string.collection_instruction)
            itemisedReceiptEmailedLabel.text = getString(R.string.itemised_receipt_emailed_cac)
        } else {
            deliveryOrCollectionNotes.text = getString(R.string.delivery_made_by)
            itemisedReceiptEmailedLabel.text = getString(R.string.itemised_receipt_emailed_delivery)
        }
    }

    private fun displayOrderNumber(order: CreatedOrder) {
        orderNumber?.text = getString(R.string.your_order_number, order.number)
    }

    /**
     * The cross icon in the toolbar behaves exactly like the back button.
     */
    private fun displayCloseInToolbar() {
        val toolbarClose = findViewById<View>(R.id.toolbar_icon_cross)
        toolbarClose.visibility = View.VISIBLE

        toolbarClose.setOnClickListener {
            this@OrderConfirmationActivity.onBackPressed()
        }
    }

    /**
     * Runs after a successful registration, so an error here leaves the account registered but not
     * logged in. The dialog is dismissed in both outcomes. On success the new authentication
     * replaces the stored one before the next screen opens.
     */
    internal fun performLogin(email: String, password: String, progressDialog: ProgressDialog, cpmSummary: CPMSummary) {
        thenOnUI(future { authenticationClient.authenticate(email, password) }, this) { result ->
            progressDialog.dismiss()
            when (result) {
                is Result.Valid -> {
                    userStoreProvider.userStore.userAuthentication = result.value
                    // OptedIn goes straight to the confirmation. Any other summary first opens
                    // GuestRegistrationActivity, whose OK result reaches the confirmation through
                    // didReceiveActivityResult.
                    if (cpmSummary == CPMSummary.OptedIn) {
                        val guestRegistrationIntent = Intent(this, GuestRegistrationConfirmationActivity::class.java)
                        guestRegistrationIntent.putExtra(GuestRegistrationConfirmationActivity.EXTRA_ORDER, order)
                        startActivity(guestRegistrationIntent)
                    } else {
                        val guestRegistrationIntent = Intent(this, GuestRegistrationActivity::class.java)
                        guestRegistrationIntent.putExtra(GuestRegistrationActivity.EXTRA_CPM, cpmSummary)
                        startActivityForResult(guestRegistrationIntent, MARKETING_PREFERENCES_REQUEST_CODE)
                    }
                }
                is Result.Error -> createErrorDialog(result.error.message).show()
            }
        }
    }

    /**
     * Account creation is enabled only while the password is non-empty.
     */
    private fun onPasswordTextChanged() {
        createAnAccountButton?.isEnabled = passwordField?.text.toString().isNotEmpty()
    }

    /**
     * An empty password disables the toggle and forces the field back to the hidden password type,
     * so the next text typed starts hidden.
     */
    private fun onPasswordTyped() {
        val password = passwordField?.text!!

        if (password.isEmpty()) {
            showPasswordButton?.isEnabled = false
            showPasswordButton?.text = getString(R.string.show)
            passwordField?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        } else {
            showPasswordButton?.isEnabled = true
        }

        // The toggle is drawn at full opacity when enabled and at half when disabled.
        showPasswordButton?.alpha = if (showPasswordButton?.isEnabled!!) 1.0f else 0.5f
    }

    /**
     * EXTRA_ORDER is both read in onCreate and passed on to FeedbackActivity. TYPE_TEXT and
     * TYPE_PASSWORD hold the same two input-type combinations the show/hide toggle writes.
     * KEYBOARD_SIZE is in dp and is converted before it is compared with pixel heights.
     */
    companion object {
        const val EXTRA_ORDER = "EXTRA_ORDER"
        const val MARKETING_PREFERENCES_REQUEST_CODE = 1452
        const val TYPE_TEXT = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        const val TYPE_PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        const val KEYBOARD_SIZE = 200f
    }
}
