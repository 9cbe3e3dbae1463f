/*
 * Shows the account menu and routes its options: the password, address and Nectar rows each log an
 * analytics menu click and open their screen, while log-out and delete-account go through
 * confirmation dialogs first. Log-out revokes in the background, clears user data in the
 * continuation and sends the user to onboarding straight away. Deletion shows a blocking progress
 * dialog and calls revokeClient.deleteAccount. On success it shows a one-button dialog whose OK
 * clears data and returns to onboarding; on error it shows the error message. The Nectar row label
 * is refreshed from the user store on every resume.
 */
package uk.co.alnolia.raider.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.onboarding.OnboardingActivity
import uk.co.alnolia.raider.client.authenticated.IRevokeClient
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class AccountActivity : RootActivity() {

    /**
     * Resolved lazily from the injector on first access, not at construction.
     */
    private val revokeClient: IRevokeClient by injector.instance()


    /**
     * Views are looked up lazily, so they must not be touched before setContentView in onCreate.
     */
    private val deleteAccountOption by lazy { findViewById<View>(R.id.delete_account) }
    private val logOutOption by lazy { findViewById<View>(R.id.log_out) }
    private val changePasswordOption by lazy { findViewById<View>(R.id.change_password) }
    private val manageAddressesOption by lazy { findViewById<View>(R.id.manage_addresses) }
    private val nectarTextView by lazy { findViewById<TextView>(R.id.nectartextView) }
    private val nectarManage by lazy { findViewById<View>(R.id.nectarManage) }
    override var screenName: String = "MyAccount"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account)
        deleteAccountOption.setOnClickListener {
            deleteAccountConfirmation()
        }
        logOutOption.setOnClickListener {
            val eventLabel = getString(R.string.log_out)
            analyticsTracker.trackAccountMenuClicked(eventLabel)
            val title = getString(R.string.confirm_logout_title)
            val msg = getString(R.string.confirm_logout_message)
            val dialog = createDecisionDialog(
                title,
                msg,
                positiveAction = { performLogout() }
            )
            dialog.show()
        }
        changePasswordOption.setOnClickListener {
            val eventLabel = getString(R.string.change_your_password)
            analyticsTracker.trackAccountMenuClicked(eventLabel)
            val intent = Intent(this, ChangePasswordActivity::class.java)
            startActivity(intent)
        }
        manageAddressesOption.setOnClickListener {
            val eventLabel = getString(R.string.manage_your_addresses)
            analyticsTracker.trackAccountMenuClicked(eventLabel)
            val intent = Intent(this, ChangeAddressActivity::class.java)
            startActivity(intent)
        }
        // Opens the Nectar screen; when it closes, onResume refreshes the label for any number
        // change.
        nectarManage.setOnClickListener{
           val eventLabel = getString(R.string.manage_your_nectar_card)
            analyticsTracker.trackAccountMenuClicked(eventLabel)
           val intent = Intent(this, ManageNectarActivity::class.java)
           startActivity(intent)
        }
    }

    /**
     * Runs after each return to this screen. A null nectarNumber makes the !! throw, and the catch
     * leaves the label unchanged.
     */
    override fun onResume() {
        super.onResume()
        try {
            val nectarNumber = userStoreProvider.userStore.nectarNumber
            // Both branches pass the same number; the label text is chosen inside
            // setNectarLayoutData.
            if(nectarNumber!!.length > 0) {
                nectarTextView.text = setNectarLayoutData(userStoreProvider.userStore.nectarNumber!!)
            } else {
                nectarTextView.text = setNectarLayoutData(userStoreProvider.userStore.nectarNumber!!)
            }
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Maps the number to a label: "" gives "Add a Nectar card account", and "1234" gives "Manage
     * Nectar card".
     */
    fun setNectarLayoutData(nectarNumber:String):String {
        if(nectarNumber.length == 0) {
            return "Add a Nectar card account"
        }else {
            return "Manage Nectar card"
        }
    }

    internal fun performLogout() {

        analyticsTracker.trackLogout()
        // The then block ignores revoke's result, so clearUserData runs after the call completes.
        future {
            revokeClient.revoke()
        } then {
            clearUserData()
        }


        // Navigation starts as soon as the future is launched, not from its continuation.
        val newIntent = Intent(this, OnboardingActivity::class.java)
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to account
        // screens.
        newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(newIntent)

    }

    private fun deleteAccountConfirmation() {

        val eventLabel = getString(R.string.delete_account)
        analyticsTracker.trackAccountMenuClicked(eventLabel)
        val dialog = AlertDialog.Builder(this).create()
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        val v = layoutInflater.inflate(R.layout.alert_with_stack_button, null)
        val alertTitle = v.findViewById<TextView>(R.id.dialogtitle)
        val alertMessage = v.findViewById<TextView>(R.id.dialogmessage)
        val keepAccountBtn = v.findViewById<TextView>(R.id.txt_keepaccount)
        val deleteAccountBtn = v.findViewById<TextView>(R.id.txt_deleteaccount)
        alertTitle.text = getString(R.string.delete_confirm_title)
        alertMessage.text = getString(R.string.delete_confirm_message)
        keepAccountBtn.setOnClickListener {
            try {
                dialog.dismiss()
            } catch (e: Exception) {

            }
        }
        deleteAccountBtn.setOnClickListener {
            try {
                dialog.dismiss()
                deleteAccount()
            } catch (e: Exception) {

            }
        }
        dialog.setView(v)
        // With this off, the user must press one of the two buttons to leave.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    internal fun deleteAccount() {
        // Not cancelable, so the user cannot dismiss it while the delete request is pending.
        val dialog = ProgressDialog(this)
        dialog.setMessage("Deleting...")
        dialog.setCancelable(false)
        dialog.show()
        future {
            revokeClient.deleteAccount()
        }.thenOnUI(this) {
            when (it) {
                is Result.Valid -> {
                    dialog.dismiss()
                    val eventLabel = getString(R.string.delete_title)
                    analyticsTracker.trackAccountMenuClicked(eventLabel)
                    // Shadows the progress dialog; from here, dialog means the confirmation alert.
                    val dialog = AlertDialog.Builder(this).create()
                    val v = layoutInflater.inflate(R.layout.alert_with_stack_button, null)
                    val alertTitle = v.findViewById<TextView>(R.id.dialogtitle)
                    val alertMessage = v.findViewById<TextView>(R.id.dialogmessage)
                    val keepAccountBtn = v.findViewById<TextView>(R.id.txt_keepaccount)
                    val deleteAccountBtn = v.findViewById<TextView>(R.id.txt_deleteaccount)
                    // Reuses the two-button layout as a single-button notice by hiding the delete
                    // button.
                    deleteAccountBtn.visibility = View.GONE
                    alertTitle.text = getString(R.string.delete_title)
                    alertMessage.text = getString(R.string.delete_message)
                    keepAccountBtn.text = "OK"
                    keepAccountBtn.setOnClickListener {
                        try {
                            dialog.dismiss()
                            // User data is cleared only after the user acknowledges deletion, then
                            // the task is reset.
                            clearUserData()
                            backToOnBoarding()
                        } catch (e: Exception) {

                        }
                    }

                    dialog.setView(v)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.show()
                }
                is Result.Error -> {
                    dialog.dismiss()
                    // Shows the error's message text.
                    val dialog = createErrorDialog(it.error.message)
                    dialog.show()

                }
            }
        }
    }

    /**
     * Uses the same flags as performLogout, so returning to onboarding also clears the back stack.
     */
    fun backToOnBoarding(){
        val newIntent = Intent(this, OnboardingActivity::class.java)
        newIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(newIntent)
    }

}
