/*
 * Lets a signed-in user change their password and closes the screen once the change succeeds.
 * Three text fields each get an identical watcher that re-runs validation after every edit, so the
 * submit button is enabled only while all three inputs pass. Submitting shows a progress dialog
 * and sends the update off the UI thread through future. The result then returns to the UI thread
 * through thenOnUI, which dismisses the progress dialog, records analytics and shows the outcome.
 */
package uk.co.alnolia.raider.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.IUserClient
import uk.co.alnolia.raider.util.IValidator
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class ChangePasswordActivity : SubActivity() {

    override var screenName = "Change Password"

    private val validator: IValidator by injector.instance()
    internal val userClient: IUserClient by injector.instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.change_password)

        // The watcher reads all three fields rather than only the edited one, so changing any
        // field re-evaluates the whole form.
        findViewById<EditText>(R.id.passwordField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.submitButton).isEnabled =
                        validate(findViewById<EditText>(R.id.passwordField).text.toString(),
                                findViewById<EditText>(R.id.newPasswordField).text.toString(),
                                findViewById<EditText>(R.id.confirmNewPasswordField).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.newPasswordField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.submitButton).isEnabled =
                        validate(findViewById<EditText>(R.id.passwordField).text.toString(),
                                findViewById<EditText>(R.id.newPasswordField).text.toString(),
                                findViewById<EditText>(R.id.confirmNewPasswordField).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.confirmNewPasswordField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                findViewById<Button>(R.id.submitButton).isEnabled =
                        validate(findViewById<EditText>(R.id.passwordField).text.toString(),
                                findViewById<EditText>(R.id.newPasswordField).text.toString(),
                                findViewById<EditText>(R.id.confirmNewPasswordField).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            val message = getString(R.string.updating_password)
            val dialog = createProgressDialog(message)
            dialog.show()

            future {
                // With no stored authentication, an empty user id is sent rather than stopping the
                // request.
                val userId = userStoreProvider.userStore.userAuthentication?.userId ?: ""
                // Only the current and new passwords are sent, because the confirmation field is
                // used only by validate.
                userClient.updatePassword(userId,
                        findViewById<EditText>(R.id.passwordField).text.toString(),
                        findViewById<EditText>(R.id.newPasswordField).text.toString())
            }.thenOnUI(this) { result: Result<Unit> ->
                dialog.dismiss()
                // Only a Valid result is tracked as success, and any other outcome counts as
                // failure.
                analyticsTracker.trackChangePassword(result is Result.Valid)
                if (result is Result.Valid) {
                    // The success message reuses the error dialog helper, and acknowledging it
                    // dismisses the dialog and finishes this activity.
                    createErrorDialog(getString(R.string.password_updated)) { dialog, which ->
                        dialog.dismiss()
                        finish()
                    }.show()
                } else if (result is Result.Error) {
                    // A result that is neither Valid nor Error shows no message, only the
                    // dismissed progress dialog.
                    createErrorDialog(result.error.message).show()
                }
            }
        }
    }

    /**
     * Every field must pass the validator, and the new password must equal the confirmation
     * exactly. For example, "secret1", "newpass1" and "newpass2" fail even if each value is
     * individually valid. Nothing here stops the new password from matching the current one.
     */
    private fun validate(currentPassword: String, newPassword: String,
                         confirmedPassword: String) =
            validator.validatePassword(currentPassword) && validator.validatePassword(newPassword) &&
                    validator.validatePassword(confirmedPassword) && newPassword == confirmedPassword
}
