/*
 * Runs the onboarding step where a user enters a postcode, learns whether a store serves it, and
 * can leave an email if none does. One layout holds four panels (check, in area, not in area,
 * thanks), and showOnlyView keeps just one of them visible. Network calls run in future blocks off
 * the UI thread, and their results come back through thenOnUI, which switches panels or shows an
 * error dialog. Each panel switch sets the shared OnboardingActivity.checkPostcode flag: true once
 * a result or thanks panel is showing, false on return to the check panel. A successful lookup
 * writes the postcode, store id and click-and-collect support to the user store before the in-area
 * panel appears.
 */
package uk.co.alnolia.raider.activity.onboarding

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.client.IKeepMePostedClient
import uk.co.alnolia.raider.client.IPostcodeClient
import uk.co.alnolia.raider.fragment.RaiderFragment
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class PostcodeFragment : RaiderFragment(), OnBoardingFragment {

    lateinit private var fragmentView: View

    override var screenName: String = "Onboarding: Check Availability"

    private val postcodeClient : IPostcodeClient by instance()
    private val keepMePostedClient : IKeepMePostedClient by instance()

    internal val userStoreProvider: IUserStoreProvider by instance()

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        super.onCreate(savedInstanceState)

        fragmentView = inflater.inflate(R.layout.postcode_check_container, container, false)
        fragmentView.isFocusableInTouchMode = true

        fragmentView.findViewById<View>(R.id.check_postcode).setOnClickListener { onCheckPostcodeClicked() }

        fragmentView.findViewById<View>(R.id.start_shopping).setOnClickListener {
            // With no attached activity the tap does nothing; otherwise the onboarded flag is
            // saved before browsing starts.
            activity?.let {
                UserStore(it.applicationContext).userOnboarded = true
                // Start browsing in a fresh task, dropping the onboarding screens
                it.startActivity(Intent(it, BrowseActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        fragmentView.findViewById<View>(R.id.notInArea_tryAnotherPostcode).setOnClickListener { switchToPostcodeCheck() }

        fragmentView.findViewById<View>(R.id.submit).setOnClickListener { onKeepMePostedClicked() }
        fragmentView.findViewById<View>(R.id.thanksInterest_tryAnotherPostcode).setOnClickListener { switchToPostcodeCheck() }

        return fragmentView
    }

    /**
     * Always consumes back. From a result panel it returns to the check panel; on the check panel
     * it leaves the screen as it is.
     */
    override fun onBackPressed() : Boolean {
        switchToPostcodeCheck()
        return true
    }

    override fun trackScreenView(analyticsTracker: IRaiderAnalyticsTracker) {
        analyticsTracker.trackScreenView(screenName)
    }

    /**
     * Shows the matched store. The postcode is uppercased for display, though
     * getCurrentPostcodeValue has already uppercased it.
     */
    internal fun switchToPostcodeInArea(postcode: String, storeName: String) {
        analyticsTracker.trackScreenView("Onboarding: We've Got You")
        showOnlyView(R.id.postcode_in_area)
        fragmentView.findViewById<TextView>(R.id.deliver_to).text = getString(R.string.we_deliver_to, postcode.uppercase())
        fragmentView.findViewById<TextView>(R.id.store_name).text = getString(R.string.store_name, storeName)
        OnboardingActivity.checkPostcode = true
    }

    internal fun switchToPostcodeNotInArea(postcode: String) {
        showOnlyView(R.id.postcode_not_in_area)
        fragmentView.findViewById<TextView>(R.id.postcode_title).text = getString(R.string.postcode_not_in_area_title, postcode)
        OnboardingActivity.checkPostcode = true
    }

    private fun switchToThanksForInterest(postcode: String) {
        showOnlyView(R.id.thanks_for_interest)
        fragmentView.findViewById<TextView>(R.id.postcode_message).text = getString(R.string.postcode_thanks_for_interest_message, postcode)
        OnboardingActivity.checkPostcode = true
    }

    /**
     * The visibility check makes this a no-op when the check panel is already showing, so the flag
     * is only reset when leaving a result panel.
     */
    private fun switchToPostcodeCheck() {
        dismissKeyboard(R.id.email)

        if (fragmentView.findViewById<View>(R.id.postcode_check).visibility == View.INVISIBLE) {
            showOnlyView(R.id.postcode_check)
            OnboardingActivity.checkPostcode = false
        }
    }

    /**
     * Hides all four panels and then shows the given one, so passing any of those four ids leaves
     * exactly one visible.
     */
    private fun showOnlyView(viewToMakeVisible: Int) {
        fragmentView.findViewById<View>(R.id.postcode_check).visibility = View.INVISIBLE
        fragmentView.findViewById<View>(R.id.postcode_in_area).visibility = View.INVISIBLE
        fragmentView.findViewById<View>(R.id.postcode_not_in_area).visibility = View.INVISIBLE
        fragmentView.findViewById<View>(R.id.thanks_for_interest).visibility = View.INVISIBLE
        fragmentView.findViewById<View>(viewToMakeVisible).visibility = View.VISIBLE
    }

    /**
     * Sends the typed email with the current postcode field value. Unlike the lookup, it shows no
     * progress dialog. Success tracks the event and shows the thanks panel. An error shows its
     * message, or the generic text if that message is null.
     */
    private fun onKeepMePostedClicked() {
        dismissKeyboard(R.id.email)

        val activity = this.activity ?: return

        val postCode = getCurrentPostcodeValue()
        val emailText = fragmentView.findViewById<EditText>(R.id.email)

        val keepMePostedFuture = future { keepMePostedClient.saveEmail(emailText.text.toString(), postCode) }

        keepMePostedFuture.thenOnUI(activity) { saveEmailResult ->

            when (saveEmailResult) {
                is Result.Valid -> {
                    analyticsTracker.trackKeepMePosted()
                    switchToThanksForInterest(postCode)

                }
                is Result.Error -> showErrorDialog(saveEmailResult.error.message)
            }
        }

    }

    private fun onCheckPostcodeClicked() {
        dismissKeyboard(R.id.postcode_check)
        val activity = this.activity ?: return
        val postcode = getCurrentPostcodeValue()

        // The value is checked after normalising, so input of only spaces becomes "" and is
        // rejected here before any network call.
        if (postcode.isEmpty()) {
            showErrorDialog(getString(R.string.onboarding_validation_postcode))
            return
        }

        // The dialog cannot be cancelled, so it stays until the result callback dismisses it.
        val progressDialog = createProgressDialog(getString(R.string.checking))
        progressDialog.show()

        val storeLookup = future { postcodeClient.isInArea(postcode) }

        storeLookup.thenOnUI(activity) { storeResult ->

            progressDialog.dismiss()

            // A Valid result with a null value means no store covers the postcode. A non-null
            // value carries the matching store.
            when (storeResult) {
                is Result.Valid -> when (storeResult.value) {
                    null -> {

                        analyticsTracker.trackPostCodeLookUp(false)
                        switchToPostcodeNotInArea(postcode)
                    }
                    else -> {

                        analyticsTracker.trackPostCodeLookUp(true)
                        // The normalised postcode is stored, so "sw1a 1aa" is saved as "SW1A1AA".
                        userStoreProvider.userStore.postcode = postcode
                        userStoreProvider.userStore.userStoreSupportsClickAndCollect = storeResult.value!!.clickAndCollect
                        userStoreProvider.userStore.userStoreId = storeResult.value!!.id


                        switchToPostcodeInArea(postcode, storeResult.value!!.name)
                    }
                }

                is Result.Error -> showErrorDialog()
            }
        }
    }

    /**
     * Strips every space and uppercases the text, so "ab1 2cd" becomes "AB12CD". Both the lookup
     * and the keep-me-posted request use this form.
     */
    private fun getCurrentPostcodeValue(): String {
        val postcodeField = view?.findViewById<EditText>(R.id.postcode_field)
        return postcodeField?.text.toString().replace(" ", "").uppercase()
    }

    /**
     * Indeterminate because the lookup reports no progress, only completion.
     */
    private fun createProgressDialog(message: String): ProgressDialog {
        val progressDialog = ProgressDialog(context)
        progressDialog.setMessage(message)
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        return progressDialog
    }

    /**
     * A null message falls back to the generic apology text.
     */
    private fun showErrorDialog(message: String? = null) {
        val errorMessage = message ?: "We're sorry, something went wrong"

        AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle)
                .setMessage(errorMessage)
                .setPositiveButton(getString(R.string.ok)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .show()
    }

    /**
     * Takes a view id and hides the soft keyboard for that view's window. It does nothing when the
     * fragment has no activity.
     */
    private fun dismissKeyboard(view: Int) {
        val activity = this.activity ?: return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(fragmentView.findViewById<View>(view).windowToken, 0)
    }

    /**
     * The AllCaps filter uppercases letters as they are typed, so the field already shows the form
     * that getCurrentPostcodeValue produces, apart from spaces.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val postcodeCheck = view.findViewById<EditText>(R.id.postcode_field)
        postcodeCheck?.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
    }
}
