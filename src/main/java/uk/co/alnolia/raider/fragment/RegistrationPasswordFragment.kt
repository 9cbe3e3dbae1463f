/*
 * Receives the email through its arguments and holds the view binding only between onCreateView
 * and onDestroyView. A watcher enables the create button only while the validator accepts the
 * password. The button then chains two background calls, registration and then authentication, and
 * handles each result on the activity's UI thread. Results reach the host only through the
 * Callback registered with setCallback.
 */
package uk.co.alnolia.raider.fragment

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.UserStoreProvider
import uk.co.alnolia.raider.activity.SubActivity
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.databinding.RegistrationPasswordBinding
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IValidator
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

/**
 * Last registration step: the user picks a password and accepts the terms by creating the
 * account. The account is registered, then signed in, and the host moves on to the marketing
 * preferences with the CPM summary the server returned, or back to the email step if the server
 * turns the details down.
 */
class RegistrationPasswordFragment : RaiderFragment() {

    /**
     * Implemented by the host. Because every call goes through callback?., nothing happens if
     * setCallback was never called.
     */
    interface Callback {
        fun moveToMarketingPrefs(cpmSummary: CPMSummary)
        fun goToEmailScreen()
    }

    private val validator: IValidator by injector.instance()
    private val registrationClient: IRegistrationClient by injector.instance()
    private val authenticationClient: IAuthenticationClient by injector.instance()

    private var callback: Callback? = null
    /**
     * Nullable so the fragment does not keep views after onDestroyView. Every later use checks it
     * for null.
     */
    private var binding: RegistrationPasswordBinding? = null

    override var screenName: String = "Create account - password"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the returned root is added to the container for the
        // fragment.
        val binding = RegistrationPasswordBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // With no binding or no email the method returns early, so no listener is attached and the
        // create button does nothing.
        val binding = binding ?: return
        val email = arguments?.getString(ARG_EMAIL) ?: return

        // On API 24 and above, FROM_HTML_MODE_LEGACY is passed. Older versions use the
        // one-argument overload.
        binding.tsAndCs.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(getString(R.string.terms_and_conditions_small), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(getString(R.string.terms_and_conditions_small))
        }
        // Without LinkMovementMethod the links in the terms text would not respond to taps.
        binding.tsAndCs.movementMethod = LinkMovementMethod.getInstance()

        binding.passwordField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onPasswordTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Sets the button state for the field's initial text before any typing.
        onPasswordTextChanged()

        binding.showPasswordButton.setOnClickListener {
            val passwordField = binding.passwordField
            // The whole inputType must equal exactly CLASS_TEXT or VARIATION_PASSWORD to count as
            // hidden. Any other value, such as text with no suggestions, is switched back to a
            // password field.
            if (passwordField.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                binding.showPasswordButton.text = getString(R.string.hide)
                passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            } else {
                binding.showPasswordButton.text = getString(R.string.show)
                passwordField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Changing inputType can move the cursor, so it is put back at the end of the text.
            passwordField.setSelection(passwordField.text.length)
        }

        // The email from the arguments is captured here for the request.
        binding.createAccountButton.setOnClickListener { createAccount(email) }
    }

    override fun onResume() {
        super.onResume()
        // Tracks the class's simple name, not screenName.
        trackScreenView(this::class.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun onPasswordTextChanged() {
        // Runs on every edit. It does nothing once the binding has been cleared.
        binding?.let { it.createAccountButton.isEnabled = validator.validatePassword(it.passwordField.text.toString()) }
    }

    /**
     * Creating the account accepts the terms shown above the button. After registering, the user
     * is signed in and the authentication is stored, as LoginFragment does.
     */
    private fun createAccount(email: String) {
        // If the host is not a SubActivity, no dialog is shown and nothing is sent.
        val activity = activity as? SubActivity ?: return
        val password = binding?.passwordField?.text.toString()
        // The phone number verified earlier is read from the shared user store and sent with the
        // registration.
        val phoneNumber = UserStoreProvider.getSharedInstance(activity).userStore.verifiedPhone
        // The dialog stays up across both requests. It is dismissed in each branch that ends the
        // flow.
        val progressDialog = activity.createProgressDialog(getString(R.string.registering))
        progressDialog.show()

        // Success or failure of registration is tracked before the branch on the result.
        future { registrationClient.register(email, password, true, phoneNumber = phoneNumber) }.thenOnUI(activity) { registration ->
            analyticsTracker.trackRegistration(registration is Result.Valid)
            when (registration) {
                is Result.Valid -> {
                    // Kept so it can be passed to the host after the second request finishes.
                    val cpmSummary = registration.value.cpmSummary
                    // Signs in with the same email and password that were just registered.
                    future { authenticationClient.authenticate(email, password) }.thenOnUI(activity) { userAuth ->
                        progressDialog.dismiss()
                        when (userAuth) {
                            is Result.Valid -> {
                                // The authentication is stored through a new UserStore on the
                                // activity, not the shared instance used above.
                                UserStore(activity).userAuthentication = userAuth.value
                                callback?.moveToMarketingPrefs(cpmSummary)
                            }
                            is Result.Error -> activity.createErrorDialog(userAuth.error.message).show()
                        }
                    }
                }
                is Result.Error -> {
                    // There is no second request on this path, so the dialog is dismissed here.
                    progressDialog.dismiss()
                    // The password is checked here first, so a 400 means the server turned down
                    // the email: OK goes back to the email step.
                    if (registration.HTTPCode == 400) {
                        // Pressing OK dismisses the dialog and then sends the host back to the
                        // email step. Any other error code leaves the user on this screen.
                        activity.createErrorDialog(registration.error.message) { dialog, _ ->
                            dialog.dismiss()
                            callback?.goToEmailScreen()
                        }.show()
                    } else {
                        activity.createErrorDialog(registration.error.message).show()
                    }
                }
            }
        }
    }

    companion object {
        const val ARG_EMAIL = "email_extra"

        /**
         * The only shown way to supply ARG_EMAIL. Without it, onViewCreated sets up nothing.
         */
        fun newInstance(email: String): RegistrationPasswordFragment {
            return RegistrationPasswordFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_EMAIL, email)
                }
            }
        }
    }
}
