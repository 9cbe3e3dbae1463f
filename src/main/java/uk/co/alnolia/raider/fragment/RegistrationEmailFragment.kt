/*
 * Runs the email step of account registration. It inflates the layout, caches its views, and
 * enables the next button only while the injected validator accepts the typed address. Navigation
 * goes through a callback supplied via setCallback; until one is set, clicks do nothing. A global
 * layout listener treats a large gap between root and scroll view heights as an open keyboard and
 * then hides the login link. Each resume shows the keyboard and, if clearEmail was set, empties
 * the field once.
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
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.IValidator

class RegistrationEmailFragment : RaiderFragment() {

    interface Callback : RegistrationCallback {
        fun moveToPasswordScreen(emailAddress: String)
        fun updateProgress(progress: Int)
    }

    /**
     * Resolved from the injector on first access, so the first text change triggers the lookup.
     */
    private val validator: IValidator by injector.instance()

    private var emailText: EditText? = null
    private var nextButton: Button? = null
    private var haveAccount: View? = null
    private var callback: Callback? = null
    private var scrollView: View? = null
    private var regContainer: View? = null

    /**
     * Set from outside; onResume reads it once, clears the field, then resets it so later resumes
     * keep the text.
     */
    var clearEmail: Boolean = false

    override var screenName: String = "Create account - email"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.registration_email, container, false)
        // initViews must fill the view fields here, because onViewCreated attaches its listeners
        // through them; any id that is not found leaves its field null and that listener is
        // skipped.
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        nextButton?.setOnClickListener { moveToPasswordScreen() }
        haveAccount?.setOnClickListener { showLogin() }
        emailText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onEmailTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // When the soft keyboard takes up much of the screen, hide the login link and pad the form
        scrollView?.viewTreeObserver?.addOnGlobalLayoutListener {
            context?.let { ctx ->
                scrollView?.let { scroll ->
                    regContainer?.let { container ->
                        val rootView = scroll.rootView
                        // Example: a root of 1920px and a scroll view of 1100px give 820px, which
                        // is then compared with KEYBOARD_SIZE after conversion through
                        // Dimensions.dpToPX.
                        val heightDiff = rootView.height - scroll.height

                        if (heightDiff > Dimensions.dpToPX(ctx, KEYBOARD_SIZE)) {
                            haveAccount?.visibility = View.GONE
                            // Only the bottom padding changes, and it is set to 22 after
                            // conversion through dpToPX. The else branch puts it back to 0, so
                            // repeated layouts never accumulate padding.
                            container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, Dimensions.dpToPX(ctx, 22f).toInt())
                        } else {
                            haveAccount?.visibility = View.VISIBLE
                            container.setPadding(container.paddingLeft, container.paddingTop, container.paddingRight, 0)
                        }
                    }
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        callback?.showKeyboard()
        if (clearEmail) {
            emailText?.setText("")
            clearEmail = false
        }
        trackScreenView(this::class.simpleName)
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    private fun onEmailTextChanged() {
        // Runs after every edit, so the button's enabled state always follows the validator's
        // verdict on the current text.
        nextButton?.let { it.isEnabled = validator.validateEmail(emailText?.text.toString()) }
    }

    private fun moveToPasswordScreen() {
        // Sends the raw field text, without trimming.
        callback?.moveToPasswordScreen(emailText?.text.toString())
    }

    private fun showLogin() {
        callback?.moveToLoginScreen()
    }

    private fun initViews(view: View) {
        emailText = view.findViewById(R.id.email)
        nextButton = view.findViewById(R.id.next)
        haveAccount = view.findViewById(R.id.already_have_account)
        scrollView = view.findViewById(R.id.scroll_view)
        regContainer = view.findViewById(R.id.reg_email_container)
    }

    companion object {
        /**
         * The threshold is passed to Dimensions.dpToPX before it is compared with the pixel height
         * difference.
         */
        const val KEYBOARD_SIZE = 200f
    }
}
