/*
 * Shows a sign-up screen where the user picks yes or no to marketing contact and, after choosing
 * no, which listed rows to opt out of, then saves the choice for the signed-in user. newInstance
 * puts a CPMSummary in the arguments. onCreateView finds the views, and onViewCreated reads that
 * summary and wires the radio buttons, links and row taps. Tapping done gathers the choice and
 * calls IUserClient, then tells the Callback to finish the screen.
 */
package uk.co.alnolia.raider.fragment

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.IUserStoreProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.SubActivity
import uk.co.alnolia.raider.client.IUserClient
import uk.co.alnolia.raider.client.internal.CPMSummary
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class RegistrationMarketingPreferencesFragment : RaiderFragment() {

    private val userClient: IUserClient by injector.instance()
    private val userStoreProvider: IUserStoreProvider by injector.instance()
    /**
     * Set through setCallback; finishScreen is its only use, after a save completes.
     */
    private var callback: Callback? = null
    private var contactPrefsText: TextView? = null
    private var changeYourMindText: TextView? = null
    private var doneButton: Button? = null
    private var yesRadioButton: RadioButton? = null
    private var noRadioButton: RadioButton? = null
    private var missionContainerLinear: LinearLayout? = null
    /**
     * Each entry holds the key sent when opted out, the row's CheckBox and the row container that
     * forwards taps to it.
     */
    private var missionCheckBoxes: List<Triple<String, CheckBox, LinearLayout>>? = null

    /**
     * Only assigned in onViewCreated when arguments exist, and read only after that assignment.
     */
    private lateinit var cpmSummary: CPMSummary

    override var screenName: String = "Create account - marketing preferences"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.registration_contact_preferences, container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the method returns before any listener, link or text is set up.
        when(val arguments = arguments) {
            null -> return
            else -> {
                // The cast throws if the argument is missing or of another type; newInstance
                // supplies it.
                cpmSummary = arguments.getSerializable(ARG_EXTRA_CPM) as CPMSummary
            }
        }

        yesRadioButton?.setOnClickListener {
            enableCreateAccountButton(View.GONE)
        }

        noRadioButton?.setOnClickListener {
            enableCreateAccountButton(View.VISIBLE)
        }

        // An OptedOut summary preselects No and enables done, while the row list stays hidden.
        if (cpmSummary == CPMSummary.OptedOut) {
            noRadioButton?.isChecked = true
            enableCreateAccountButton(View.GONE)
        }

        doneButton?.setOnClickListener {
            updateMarketingPreferences()
        }

        // Below Android N only the one-argument form exists; flag 0 is the legacy mode of the
        // newer overload.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N) {
            changeYourMindText?.text = Html.fromHtml(getString(R.string.contact_prefs_change_your_mind))
        } else {
            changeYourMindText?.text = Html.fromHtml(getString(R.string.contact_prefs_change_your_mind), 0)
        }

        // Without LinkMovementMethod the links parsed from the HTML would not respond to taps.
        changeYourMindText?.movementMethod = LinkMovementMethod.getInstance()

        val activity = (activity as? SubActivity)
        val contactPrefsSpannableText = SpannableString(getString(R.string.contact_prefs_subheader))

        // Makes the first case-insensitive match of the key in the subheader tappable; if the text
        // lacks it, nothing is linked.
        addLinkableAction(contactPrefsSpannableText, LINK_HEAR_KEY) {
            // Nothing is shown if the host is not a SubActivity.
            activity?.let {
                it.createErrorDialog(getString(R.string.hear_copy)).show()
            }
        }

        addLinkableAction(contactPrefsSpannableText, LINK_GROUP_KEY) {
            activity?.let {
                it.createErrorDialog(getString(R.string.sainburys_group_copy)).show()
            }
        }

        contactPrefsText?.text = contactPrefsSpannableText
        contactPrefsText?.movementMethod = LinkMovementMethod.getInstance()

        // Tapping anywhere on a row toggles its checkbox by forwarding the click.
        missionCheckBoxes?.forEach {
            it.third.setOnClickListener { _ -> it.second.performClick() }
        }

        trackScreenView(this::class.simpleName)

    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Returns silently if the host is not a SubActivity, the views were never found or no user is
     * signed in.
     */
    private fun updateMarketingPreferences () {
        val activity = (activity as? SubActivity) ?: return
        val missions = missionCheckBoxes ?: return
        val marketingYes = yesRadioButton ?: return
        val marketingOptIn = marketingYes.isChecked
        val authUserId = userStoreProvider.userStore.userAuthentication?.userId ?: return

        // Opting in sends no rows; opting out sends the keys of checked rows in list order, e.g.
        // the first and third checked give those two keys.
        val missionsOptedOut = if (marketingOptIn){
            emptyList()
        } else {
            missions.filter { it.second.isChecked }.map { it.first }
        }

        // finishScreen is reached only through thenOnUI after setMarketingPreferences returns.
        future {
            userClient.setMarketingPreferences(authUserId, marketingOptIn, missionsOptedOut)
        }.thenOnUI(activity) {
            callback?.finishScreen()
        }
    }

    /**
     * Despite the name, it always enables done and sets the row list's visibility: yes passes
     * GONE, no passes VISIBLE.
     */
    private fun enableCreateAccountButton(visibility: Int) {
        doneButton?.isEnabled = true
        missionContainerLinear?.visibility = visibility
    }

    /**
     * Example: if the match starts at index 10, a four-letter key spans 10 to 14 (end exclusive).
     */
    private fun addLinkableAction(spannableString: SpannableString, actionText: String, onClick: () -> Unit) {
        val actionStartIndex = spannableString.indexOf(actionText, 0, ignoreCase = true)

        if(actionStartIndex > -1) {
            spannableString.setSpan(object: ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick()
                }
            }, actionStartIndex, (actionStartIndex + actionText.length), 0)
        }
    }

    /**
     * Each cast throws if the layout lacks that id, so the layout must hold all these views.
     */
    private fun initViews(view: View) {
        doneButton = view.findViewById(R.id.done) as Button
        yesRadioButton = view.findViewById(R.id.yes) as RadioButton
        noRadioButton = view.findViewById(R.id.no) as RadioButton
        changeYourMindText = view.findViewById(R.id.change_your_mind) as TextView
        contactPrefsText = view.findViewById(R.id.contact_prefs_subheader) as TextView
        missionContainerLinear = view.findViewById(R.id.missions_container) as LinearLayout

        // This order sets the order of keys sent in missionsOptedOut.
        missionCheckBoxes = listOf(Triple("GOL", view.findViewById(R.id.mission_gol) as CheckBox, view.findViewById(R.id.mission_gol_container) as LinearLayout),
                Triple("ARGOS", view.findViewById(R.id.mission_argos) as CheckBox, view.findViewById(R.id.mission_argos_container) as LinearLayout),
                Triple("TU", view.findViewById(R.id.mission_tu) as CheckBox, view.findViewById(R.id.mission_tu_container) as LinearLayout),
                Triple("HABITAT", view.findViewById(R.id.mission_habitat) as CheckBox, view.findViewById(R.id.mission_habitat_container) as LinearLayout),
                Triple("BANK", view.findViewById(R.id.mission_bank) as CheckBox, view.findViewById(R.id.mission_bank_container) as LinearLayout),
                Triple("AFS", view.findViewById(R.id.mission_afs) as CheckBox, view.findViewById(R.id.mission_afs_container) as LinearLayout))
    }

    interface Callback {
        fun finishScreen()
    }

    companion object {

        const val ARG_EXTRA_CPM = "cpm_extra"
        const val LINK_HEAR_KEY = "hear"
        const val LINK_GROUP_KEY = "Sainsbury's Group?"

        /**
         * Stores the summary under ARG_EXTRA_CPM, which onViewCreated requires.
         */
        fun newInstance(cpmSummary: CPMSummary): RegistrationMarketingPreferencesFragment {
            val fragment = RegistrationMarketingPreferencesFragment()
            val extras = Bundle()
            extras.putSerializable(ARG_EXTRA_CPM, cpmSummary)
            fragment.arguments = extras
            return fragment
        }
    }
}
