/*
 * Collects a phone number during registration and enables the next button only while the injected
 * validator accepts the typed text. initViews caches the inflated views in onCreateView, so that
 * onViewCreated can attach the click, text and layout listeners to them. Pressing next requests a
 * code through the phone client and passes the number to the Callback on success. Failures are
 * shown in an error dialog. A layout listener hides the login link while the scroll view has lost
 * enough height for the keyboard to be open.
 */
package uk.co.alnolia.raider.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.SubActivity
import uk.co.alnolia.raider.client.IPhoneClient
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.IPhoneValidator
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class RegistrationPhoneNumberFragment : RaiderFragment() {
    companion object {
        /**
         * Height in dp that the scroll view must lose, compared with its root view, before the
         * keyboard counts as shown.
         */
        const val KEYBOARD_SIZE = 200f
    }

    private val validator: IPhoneValidator by injector.instance()

    private val phoneClient: IPhoneClient by injector.instance()

    /**
     * Set through setCallback. While it is null, progress reports, navigation and the login link
     * do nothing.
     */
    private var callback: Callback? = null

    private var phoneField: EditText? = null

    private var nextButton: Button? = null

    private var haveAccount: View? = null

    private var scrollView: View? = null

    private var regContainer: View? = null

    override var screenName: String = "Create account - phone number"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.registration_phone_number, container, false)
        initViews(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These listeners depend on initViews having run in onCreateView. A view that was not
        // found leaves its listener unattached.
        nextButton?.setOnClickListener { verifyPhoneNumber() }
        haveAccount?.setOnClickListener { showLogin() }

        phoneField?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val context = context
            val scrollView = scrollView
            val regContainer = regContainer
            if (context != null && scrollView != null && regContainer != null) {
                // For example, with a root height of 1920 px and a scroll view height of 1100 px,
                // the difference is 820 px. If 200 dp converts to 600 px, the keyboard branch
                // runs.
                val heightDiff = scrollView.rootView.height - scrollView.height
                if (heightDiff > Dimensions.dpToPX(context, KEYBOARD_SIZE)) { // Big enough to be the keyboard
                    haveAccount?.visibility = View.GONE
                    // Adds 22 dp of bottom padding while the keyboard is shown. The other branch
                    // resets the bottom padding to zero.
                    regContainer.setPadding(
                            regContainer.paddingLeft, regContainer.paddingTop,
                            regContainer.paddingRight, Dimensions.dpToPX(context, 22f).toInt()
                    )
                } else {
                    haveAccount?.visibility = View.VISIBLE
                    regContainer.setPadding(
                            regContainer.paddingLeft, regContainer.paddingTop,
                            regContainer.paddingRight, 0
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports 25 each time the fragment resumes, not only on the first visit.
        callback?.updateProgress(25)

        trackScreenView(this::class.simpleName)
    }

    interface Callback : RegistrationCallback {
        fun moveToPhoneVerificationScreen(phone: String)
        fun updateProgress(progress: Int)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun onTextChanged() {
        // Runs after every edit, so the button state follows the current text.
        nextButton?.isEnabled = validator.validate(phoneField?.text.toString())
    }

    private fun verifyPhoneNumber() {
        // Returns without showing any dialog when the host is not a SubActivity, because both
        // dialogs are created by it.
        val activity = activity as? SubActivity ?: return
        val progress = activity.createProgressDialog(getString(R.string.loading))
        progress.show()
        val phone = phoneField?.text.toString()
        // The code request is started inside future, and its Result is handled in the block passed
        // to thenOnUI with the activity.
        future { phoneClient.requestCode(phone) }.thenOnUI(activity) {
            when (it) {
                is Result.Valid -> {
                    // The progress dialog is dismissed in both branches before the screen changes
                    // or the error appears.
                    progress.dismiss()
                    callback?.moveToPhoneVerificationScreen(phone)
                }
                is Result.Error -> {
                    progress.dismiss()
                    activity.createErrorDialog(it.error.message).show()
                }
            }
        }
    }

    private fun showLogin() {
        callback?.moveToLoginScreen()
    }

    private fun initViews(view: View) {
        phoneField = view.findViewById(R.id.phoneNumberField)
        nextButton = view.findViewById(R.id.next)
        haveAccount = view.findViewById(R.id.already_have_account)
        scrollView = view.findViewById(R.id.scroll_view)
        regContainer = view.findViewById(R.id.reg_email_container)
    }
}
