/*
 * Runs one registration step in which the user enters the code sent to a phone number and the
 * screen checks it before moving on. The number comes from the fragment arguments that newInstance
 * fills in. Views are bound in onCreateView and wired in onViewCreated. Next sends the typed code
 * through the verification client in a background future, and Resend asks the phone client for a
 * new code. Results come back through thenOnUI, which closes the progress dialog and either moves
 * on through the Callback or shows an error. Next is enabled only while the validator accepts the
 * typed text.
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
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.UserStoreProvider
import uk.co.alnolia.raider.activity.SubActivity
import uk.co.alnolia.raider.client.IPhoneClient
import uk.co.alnolia.raider.client.IPhoneVerificationClient
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.IValidator
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class RegistrationPhoneVerificationFragment : RaiderFragment() {
    private var phoneVerificationText: EditText? = null
    private var nextButton: Button? = null
    private var resendButton: Button? = null
    private var instructionsText: TextView? = null
    private var codeGeneratedText: TextView? = null
    private var callback: Callback? = null
    /**
     * Set only in onViewCreated from the arguments, and read by verifyCode and resendCode; reading
     * it before it is set throws UninitializedPropertyAccessException.
     */
    internal lateinit var phoneNumber: String

    override var screenName = "Create account - verification code"
    private var haveAccount: View? = null
    private var scrollView: View? = null
    private var regContainer: View? = null
    /**
     * These three collaborators are delegated to the Kodein injector, so each is obtained from it
     * when first used.
     */
    private val validator: IValidator by injector.instance<IValidator>()
    private val phoneVerificationClient: IPhoneVerificationClient by injector.instance<IPhoneVerificationClient>()
    private val phoneClient: IPhoneClient by injector.instance<IPhoneClient>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.registration_phone_verification, container, false)
        initViews(view)
        return view
    }

    private fun initViews(view: View) {
        phoneVerificationText = view.findViewById(R.id.phoneVerificationField) as EditText
        nextButton = view.findViewById(R.id.next) as Button
        resendButton = view.findViewById(R.id.button_resend_code) as Button
        instructionsText = view.findViewById(R.id.instructions_text) as TextView
        codeGeneratedText = view.findViewById(R.id.code_generated_text) as TextView
        scrollView = view.findViewById(R.id.scroll_view)
        regContainer = view.findViewById(R.id.reg_phone_verification_container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no phone argument the method returns here, so no listeners are attached and both
        // buttons stay inert.
        phoneNumber = arguments?.getString(ARG_PHONE_NUMBER) ?: return

        requireView().findViewById<TextView>(R.id.phoneVerificationHelp).text =
                getString(R.string.phone_verification_help_message, phoneNumber)
        codeGeneratedText?.text = getString(R.string.phone_verification_send, phoneNumber)
        nextButton?.setOnClickListener {
            verifyCode()
        }
        resendButton?.setOnClickListener {
            resendCode()
        }

        phoneVerificationText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                onTextChanged()
            }
        })
        // Runs on every layout pass, so it reads the fields again each time and does nothing once
        // any of them, or the context, is null.
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val context = context
            val scrollView = scrollView
            val regContainer = regContainer
            if (context != null && scrollView != null && regContainer != null) {
                // The soft keyboard is assumed open when it takes more than KEYBOARD_SIZE dp of the root height
                val heightDiff = scrollView.rootView.height - scrollView.height
                // Example: root height 1920px and scroll view 1200px gives a difference of 720; if
                // 200dp converts to 600px, 720 exceeds it and the keyboard counts as open.
                val keyboardOpen =
                        heightDiff > Dimensions.dpToPX(context, KEYBOARD_SIZE)

                if (keyboardOpen) {
                    haveAccount?.visibility = View.GONE
                    // Only the bottom padding changes: it is set to 22dp while the keyboard is
                    // open and back to 0 when closed, and the other three sides keep their current
                    // values.
                    regContainer.setPadding(regContainer.paddingLeft, regContainer.paddingTop,
                            regContainer.paddingRight, Dimensions.dpToPX(context, 22f).toInt())
                } else {
                    haveAccount?.visibility = View.VISIBLE
                    regContainer.setPadding(regContainer.paddingLeft, regContainer.paddingTop,
                            regContainer.paddingRight, 0)
                }
            }
        }
    }

    private fun verifyCode() {
        val activity: SubActivity? = activity as? SubActivity

        if (activity != null) {
            // The dialog is shown before the request starts and dismissed in both the Valid and
            // the Error branch below.
            val progressDialog = activity.createProgressDialog(getString(R.string.loading))
            progressDialog.show()

            if (phoneVerificationText != null) {
                // The network call runs off the UI thread, and the handler, which touches views
                // and dialogs, is passed through thenOnUI with the activity.
                future {
                    phoneVerificationClient.verify(phoneNumber, phoneVerificationText?.text.toString())
                }.thenOnUI(activity = activity) {
                    if (it is Result.Valid) {
                        // The number is stored as verified in the shared user store before the
                        // dialog closes and the flow moves to the email step.
                        UserStoreProvider.getSharedInstance(activity).userStore.verifiedPhone = phoneNumber
                        progressDialog.dismiss()
                        moveToEmailScreen()
                    } else if (it is Result.Error) {
                        progressDialog.dismiss()
                        activity.createErrorDialog(it.error.message).show()
                    }
                }

            }
        }
    }

    private fun resendCode() {
        val activity: SubActivity? = activity as? SubActivity

        if (activity != null) {
            val progressDialog = activity.createProgressDialog(getString(R.string.loading))
            progressDialog.show()

            if (phoneVerificationText != null) {
                // A resend request only needs the phone number; the typed code plays no part.
                future {
                    phoneClient.requestCode(phoneNumber)
                }.thenOnUI(activity = activity) {
                    if (it is Result.Valid) {
                        analyticsTracker.trackRegistrationResendCode()
                        // After a successful resend the Resend button and the instructions are
                        // hidden and the sent message is shown in their place, so this view offers
                        // only one resend.
                        resendButton?.visibility = View.GONE
                        instructionsText?.visibility = View.GONE
                        codeGeneratedText?.visibility = View.VISIBLE
                        progressDialog.dismiss()
                    } else if (it is Result.Error) {
                        progressDialog.dismiss()
                        activity.createErrorDialog(it.error.message).show()
                    }
                }
            }
        }
    }

    /**
     * Each time the screen resumes it reports progress 50 and asks for the keyboard, as long as a
     * callback has been set.
     */
    override fun onResume() {
        super.onResume()
        callback?.updateProgress(50)
        callback?.showKeyboard()
        trackScreenView(this::class.simpleName)
    }

    /**
     * The host must call this method; without a callback, progress, keyboard and navigation calls
     * are skipped without any error.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Called after every edit; before the first edit, the button keeps whatever state the layout
     * gives it.
     */
    private fun onTextChanged() {
        nextButton?.isEnabled = validator.validateVerificationCode(phoneVerificationText?.text.toString())
    }

    internal fun moveToEmailScreen() {
        callback?.moveToEmailScreen()
    }

    /**
     * showKeyboard, which onResume calls, comes from RegistrationCallback, because this interface
     * does not declare it.
     */
    interface Callback : RegistrationCallback {
        fun moveToEmailScreen()
        fun updateProgress(progress: Int)
    }

    companion object {
        const val ARG_PHONE_NUMBER = "phone_number_extra"
        const val KEYBOARD_SIZE = 200f

        /**
         * Puts the phone number under ARG_PHONE_NUMBER so that onViewCreated can read it back.
         */
        fun newInstance(phone: String): RegistrationPhoneVerificationFragment {
            return RegistrationPhoneVerificationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PHONE_NUMBER, phone)
                }
            }
        }
    }

}
