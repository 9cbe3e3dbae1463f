/*
 * Runs a step-by-step sign-up flow in one fragment container. The steps are phone number, phone
 * verification, email, password and marketing preferences, and there is a side path to login. Each
 * step fragment calls back into this activity, which swaps the container's fragment, adds it to
 * the back stack by default and moves a toolbar progress bar. Fragments that the fragment manager
 * rebuilds get the activity as their callback again through an attach listener. On login the
 * activity may bring the browse screen forward, starts the notification service and finishes with
 * RESULT_OK.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.fragment.LoginFragment
import uk.co.alnolia.raider.fragment.RegistrationEmailFragment
import uk.co.alnolia.raider.fragment.RegistrationMarketingPreferencesFragment
import uk.co.alnolia.raider.fragment.RegistrationPasswordFragment
import uk.co.alnolia.raider.fragment.RegistrationPhoneNumberFragment
import uk.co.alnolia.raider.fragment.RegistrationPhoneVerificationFragment
import uk.co.alnolia.raider.service.NotificationService

/**
 * Acts as the single callback for every step fragment, so each step only reports what happened and
 * this class picks the next screen.
 */
class RegistrationActivity : SubActivity(),
        RegistrationPhoneNumberFragment.Callback,
        RegistrationPhoneVerificationFragment.Callback,
        RegistrationEmailFragment.Callback,
        RegistrationPasswordFragment.Callback,
        RegistrationMarketingPreferencesFragment.Callback,
        LoginFragment.Callback {

    override var screenName: String = "Registration"

    companion object {
        /**
         * Read by shouldReturnToBrowse; when the caller sets it to true, loginSuccess also starts
         * BrowseActivity.
         */
        const val EXTRA_RETURN_TO_BROWSE = "return_to_browse"
        const val REGISTRATION_REQUEST = 0
    }

    /**
     * Assigned in moveToEmailScreen and by the attach listener, and read by goToEmailScreen, which
     * throws if neither has run yet.
     */
    lateinit var emailFragment: RegistrationEmailFragment

    /**
     * Re-read from the launching intent on each access, and false when the extra is absent.
     */
    private val shouldReturnToBrowse: Boolean
        get() = intent.getBooleanExtra(EXTRA_RETURN_TO_BROWSE, false)

    /**
     * Lazy, so it must first be touched after setContentView, or findViewById finds no such view.
     */
    private val registrationProgress: ProgressBar by lazy {
        findViewById<ProgressBar>(R.id.registrationProgress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Steps that the fragment manager restores, on recreation or from the back stack, lose
        // their callback, so each one gets this activity again as it attaches.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is RegistrationPhoneNumberFragment -> fragment.setCallback(this)
                is RegistrationPhoneVerificationFragment -> fragment.setCallback(this)
                is RegistrationEmailFragment -> fragment.setCallback(this).also { emailFragment = fragment }
                is RegistrationPasswordFragment -> fragment.setCallback(this)
                is RegistrationMarketingPreferencesFragment -> fragment.setCallback(this)
                is LoginFragment -> fragment.setCallback(this)
            }
        }
        // The listener is added before this call because super.onCreate restores saved fragments
        // and attaches them; a listener added afterwards would miss those attaches.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_single_frag_container)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // On recreation the fragment manager restores the current fragment, so a new phone
        // fragment is added only when the container holds no fragment yet.
        if (currentFragment == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, RegistrationPhoneNumberFragment().apply { setCallback(this@RegistrationActivity) })
                    .commit()
        }
    }

    override fun onBackPressed() {
        val fragments = supportFragmentManager.fragments
        // The last fragment in the manager's list is taken as the step on screen.
        val lastFragment = fragments[fragments.size-1]
        // Back is ignored while marketing preferences are shown. Otherwise the title and progress
        // bar are reset first, because the login screen changes the title and hides the bar.
        if (lastFragment !is RegistrationMarketingPreferencesFragment) {
            findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.create_account)
            registrationProgress.visibility = View.VISIBLE
            super.onBackPressed()
        }
    }

    override fun finishScreen() {
        // Tells the launching activity that the flow ended successfully.
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Callback from RegistrationPhoneNumberFragment
    override fun moveToPhoneVerificationScreen(phone: String) {
        moveToNewFragment(RegistrationPhoneVerificationFragment.newInstance(phone).apply {
            setCallback(this@RegistrationActivity)
        })
        // Progress goes 50, 75 and 100 for the verification, email and password steps.
        registrationProgress.progress = 50
    }

    // Callback from RegistrationPhoneVerificationFragment
    override fun moveToEmailScreen() {
        // The reference is kept so that goToEmailScreen can later tell this same instance to clear
        // its field.
        emailFragment = RegistrationEmailFragment().apply {
            setCallback(this@RegistrationActivity)
        }

        moveToNewFragment(emailFragment)
        registrationProgress.progress = 75
    }

    // Callback from RegistrationEmailFragment
    override fun moveToPasswordScreen(emailAddress: String) {
        moveToNewFragment(RegistrationPasswordFragment.newInstance(emailAddress).apply {
            setCallback(this@RegistrationActivity)
        })
        registrationProgress.progress = 100
    }

    // Callback from RegistrationPasswordFragment
    override fun moveToMarketingPrefs(cpmSummary: CPMSummary) {
        // Closes the keyboard left open by the password field before the preferences screen
        // appears.
        hideKeyboard()
        moveToNewFragment(RegistrationMarketingPreferencesFragment.newInstance(cpmSummary).apply {
            setCallback(this@RegistrationActivity)
        })

        // Hide the toolbar progress bar
        findViewById<View>(R.id.toolbarWithProgresBar).visibility = View.GONE
    }

    /**
     * With addToStack false the login fragment replaces the current step without a back stack
     * entry, so Back skips over that step.
     */
    override fun moveToLoginScreen(addToStack: Boolean) {
        moveToNewFragment(LoginFragment.newInstance().apply {
            setCallback(this@RegistrationActivity)
        }, addToStack)

        findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.log_in)
        registrationProgress.visibility = View.GONE
    }

    /**
     * Lets a fragment set the bar to a value of its own choosing.
     */
    override fun updateProgress(progress: Int) {
        registrationProgress.progress = progress
    }

    override fun goToEmailScreen() {
        // The flag is set before popping, so the email fragment sees it when it comes back.
        // super.onBackPressed skips this class's guard and title reset. For example, from the
        // password step this returns to email with the bar at 75.
        emailFragment.clearEmail = true
        super.onBackPressed()

        // Reset progress bar to the email step
        registrationProgress.progress = 75
    }

    override fun showKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    private fun hideKeyboard() {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(registrationProgress.windowToken, 0)
    }

    override fun moveToRegistration() {
        // Goes through this class's onBackPressed, so the title and progress bar are reset before
        // the pop.
        onBackPressed() // Go back to registration screen
    }

    override fun loginSuccess() {
        if (shouldReturnToBrowse) {
            val browseIntent = Intent(this, BrowseActivity::class.java)
            // CLEAR_TOP removes activities above an existing BrowseActivity in the task instead of
            // stacking a new one on top.
            browseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            browseIntent.putExtra(BrowseActivity.EXTRA_LOGGED_IN, true)
            startActivity(browseIntent)
        }

        // Start the notification service
        startService(Intent(this, NotificationService::class.java))

        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * replace drops the current fragment. When it is on the back stack, Back brings it back.
     */
    private fun moveToNewFragment(fragment: Fragment, addToStack: Boolean = true) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
        if(addToStack) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }
}
