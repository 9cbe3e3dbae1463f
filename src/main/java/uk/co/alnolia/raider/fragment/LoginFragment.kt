/*
 * Runs the sign-in screen. The log-in button is enabled only while both fields hold text.
 * Authentication runs off the UI thread, and then three steps run on the UI thread: store the
 * authentication, fetch the user's addresses, and check the default address's postcode. Only after
 * that does it report success through Callback. One progress dialog covers the first two requests,
 * and each failing step shows an alert with the error message instead of going on.
 */
package uk.co.alnolia.raider.fragment

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.UserStoreProvider
import uk.co.alnolia.raider.activity.SubActivity
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.IPostcodeClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

/**
 * The host must be a SubActivity for login to run at all, and must call setCallback to hear about
 * success or a request to register; with no callback set, both are dropped.
 */
class LoginFragment : RaiderFragment() {
    /**
     * Sent with every screen-view event by RaiderFragment.onResume and trackScreenView.
     */
    override var screenName = "Sign in"
    companion object {
        fun newInstance(): LoginFragment {
            return LoginFragment()
        }
    }

    private var callback: Callback? = null
    /**
     * Created and shown by performLogin and dismissed in getAddress, so getAddress must only run
     * after performLogin has set it, or the lateinit access throws.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Set in onViewCreated; getAddress and saveDefaultAddress read the user store through it.
     */
    protected lateinit var userStoreProvider: UserStoreProvider

    /**
     * These clients resolve lazily from the injector, which RaiderFragment fills in onAttach, so
     * none may be used before the fragment is attached.
     */
    val authClient by injector.instance<IAuthenticationClient>()
    val billboardClient by injector.instance<IBillboardClient>()
    val postCodeClient by injector.instance<IPostcodeClient>()
    private val addressesClient by injector.instance<IAddressesClient>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The non-null assertion throws if the fragment has no context at this point.
        userStoreProvider = context?.let { UserStoreProvider.getSharedInstance(it) }!!


        // Both fields call the same afterTextChanged, so an edit to either one rechecks whether
        // the log-in button may be enabled.
        requireView().findViewById<EditText>(R.id.emailAddressField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                afterTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().findViewById<EditText>(R.id.passwordField).typeface = Typeface.DEFAULT
        requireView().findViewById<EditText>(R.id.passwordField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                afterTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        requireView().findViewById<Button>(R.id.logIn).setOnClickListener {
            performLogin()
        }

        requireView().findViewById<TextView>(R.id.forgotPassword).setOnClickListener {
            // Uses only the cached billboard and fetches nothing; if nothing is cached or it has
            // no recovery URL, the tap does nothing.
            billboardClient.getCachedBillboard()?.billboard?.accountRecoveryURL?.let { url ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())))
            }
        }

        requireView().findViewById<LinearLayout>(R.id.createAnAccount).setOnClickListener {
            callback?.moveToRegistration()
        }

    }

    override fun onResume() {
        super.onResume()
        // Adds a second event after the superclass one: screenName paired with the class name,
        // e.g. "Sign in" with "LoginFragment".
        trackScreenView(this::class.simpleName)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Does nothing unless the host is a SubActivity, which supplies the progress dialog and the
     * activity the result is delivered to.
     */
    private fun performLogin() {
        val activity = activity
        if (activity is SubActivity) {
            progressDialog = activity.createProgressDialog(getString(R.string.logging_in))
            progressDialog.show()

            // The fields are read here, on the UI thread; authentication runs off it. The result is
            // handled on the UI thread of the same activity.
            val email = requireView().findViewById<EditText>(R.id.emailAddressField).text.toString()
            val password = requireView().findViewById<EditText>(R.id.passwordField).text.toString()
            future {
                authClient.authenticate(email, password)
            }.thenOnUI(activity) { userAuth ->
                analyticsTracker.trackLoginEvent(userAuth is Result.Valid)
                if (userAuth is Result.Valid) {
                    // getAddress then requests addresses only if userStoreProvider's store holds
                    // an authentication.
                    UserStore(activity).userAuthentication = userAuth.value
                    getAddress(activity)
                } else if (userAuth is Result.Error) {
                    // The dialog is dismissed here only on failure; on success it stays up until
                    // the address request returns.
                    progressDialog.dismiss()
                    AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle)
                            .setMessage(userAuth.error.message)
                            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        }
    }

    /**
     * Second step of the chain: it fetches the signed-in user's addresses and dismisses the
     * progress dialog whatever the outcome.
     */
    fun getAddress(activity: Activity){
        if (userStoreProvider.userStore.userAuthentication != null) {
            future {
                addressesClient.getAddresses()
            }.thenOnUI(activity) { userAddresses ->
                progressDialog.dismiss()
                // An empty list, or one with no default address, is still Valid;
                // saveDefaultAddress then returns false and no success callback fires.
                if (userAddresses is Result.Valid) {
                    saveDefaultAddress(userAddresses.value)

                } else if (userAddresses is Result.Error) {
                    AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle)
                            .setMessage(userAddresses.error.message)
                            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                            .show()
                }
            }
        }
    }

    /**
     * Takes the first address whose default_address is true and stores its postcode with all
     * whitespace removed, so "AB1 2CD" becomes "AB12CD". The area check runs only when such an
     * address was found and the host is a SubActivity. Its result arrives later, so the returned
     * flag says nothing about it.
     */
    fun saveDefaultAddress(addresses: List<UserAddress>): Boolean {
        var defaultAddressFound = false
        if (addresses.isNotEmpty()){
            for (i in addresses.indices) {
                if (addresses[i].default_address == true) {
                    val postcode = addresses[i].postcode
                    userStoreProvider.userStore.postcode = postcode.replace("\\s".toRegex(), "")
                    defaultAddressFound = true
                    // Later addresses also marked default are ignored.
                    break
                }
            }
        }

        if(defaultAddressFound){
            val activity = activity as? SubActivity
            activity?.let {
                future {
                    postCodeClient.isInArea(userStoreProvider.userStore.postcode.toString())
                }.thenOnUI(it) { store ->
                    when(store) {
                        is Result.Valid -> {
                            // A Valid result with a null value ends the flow silently; only a
                            // non-null store records click-and-collect support and the store id
                            // and then reports login success.
                            store.value?.let { store ->
                                userStoreProvider.userStore.userStoreSupportsClickAndCollect = store.clickAndCollect
                                userStoreProvider.userStore.userStoreId = store.id
                                callback?.loginSuccess()
                            }
                        }
                        is Result.Error -> {
                            // The success callback is not called, so the user stays on this screen
                            // after dismissing the alert.
                            AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle)
                                    .setTitle("Oops")
                                    .setMessage("There is an error with your postcode. We need you to set it again")
                                    .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
                                    .show()
                        }
                    }
                }
            }
        }


        return defaultAddressFound
    }

    /**
     * Text made only of spaces still counts as non-empty.
     */
    private fun afterTextChanged() {
        requireView().findViewById<Button>(R.id.logIn).isEnabled =
            requireView().findViewById<EditText>(R.id.passwordField).text.toString().isNotEmpty() &&
            requireView().findViewById<EditText>(R.id.emailAddressField).text.toString().isNotEmpty()
    }

    /**
     * Implemented by the host: loginSuccess fires only after the area check succeeds, and
     * moveToRegistration fires when "create an account" is tapped.
     */
    interface Callback {
        fun loginSuccess()
        fun moveToRegistration()
    }
}
