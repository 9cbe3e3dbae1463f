/*
 * Drives RegistrationActivity's sign-up wizard and login step end to end under Robolectric,
 * against the test shop server. customer() uses the app's own clients to register an account with
 * a default address, then signs the device out. signUpTo() walks a fresh wizard through the phone,
 * code and email steps, checking the progress bar on the way. Each test then acts through views
 * and checks UserStore, the next started activity or service, dialog text, and the server's phone
 * codes and tokens. newEmail() gives every account a new address, since the server refuses a taken
 * one.
 */
package uk.co.alnolia.raider

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.github.salomonbrys.kodein.instance
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.ChangeAddressActivity
import uk.co.alnolia.raider.activity.RegistrationActivity
import uk.co.alnolia.raider.client.IRegistrationClient
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.client.internal.IAuthenticationClient
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.fragment.LoginFragment
import uk.co.alnolia.raider.fragment.RegistrationEmailFragment
import uk.co.alnolia.raider.fragment.RegistrationMarketingPreferencesFragment
import uk.co.alnolia.raider.fragment.RegistrationPasswordFragment
import uk.co.alnolia.raider.fragment.RegistrationPhoneNumberFragment
import uk.co.alnolia.raider.fragment.RegistrationPhoneVerificationFragment
import uk.co.alnolia.raider.service.NotificationService
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.Result

@RunWith(RobolectricTestRunner::class)
class RegistrationTest : ShopTestBase() {
    /**
     * Appended by newEmail so two calls within the same nanosecond still differ; JUnit makes a new
     * instance for each test, so it restarts at 0 per test.
     */
    private var seq = 0
    private fun newEmail() = "reg${System.nanoTime()}-${seq++}@example.com"

    /**
     * The wizard shows one step at a time as the fragment in fragment_container; this is null
     * before any step is attached.
     */
    private fun RegistrationActivity.step(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_container)
    /**
     * A step counts as reached only when its fragment is the current one and resumed, so typing
     * that follows goes to its fields and not to the outgoing step.
     */
    private fun <T : Fragment> RegistrationActivity.waitStep(cls: Class<T>) = waitFor(cls.simpleName) { cls.isInstance(step()) && step()!!.isResumed }
    /**
     * The short settle gives an error dialog time to appear after its request completes, before
     * the visible texts are read for its message.
     */
    private fun dialogText(activity: Activity): List<String> { settle(300); return visibleTexts(activity) }

    /** A customer on the server with a default address in Holborn's area; signed out on this device. */
    private fun customer(email: String = newEmail(), password: String = "secret123"): UserAuthentication {
        val kodein = app.kodeinContext
        // register's own Result is not checked; if it fails, the cast to Result.Valid on the next
        // line fails the test.
        kodein.instance<IRegistrationClient>().register(email, password, true)
        val auth = (kodein.instance<IAuthenticationClient>().authenticate(email, password) as Result.Valid).value
        // The session is stored only for the address call, then cleared, so every test using
        // customer() starts signed out.
        UserStore(app).userAuthentication = auth
        // As the first address on the account it becomes the default, and its postcode is what
        // login later copies into UserStore.postcode.
        kodein.instance<IAddressesClient>().addAddress(AddressForm("Ada", "Lovelace", "07700900123", "114 High Holborn", "", "London", "WC1V6JJ"))
        UserStore(app).userAuthentication = null
        return auth
    }

    /**
     * Any step other than the verification one runs on to the password step, so passing the email
     * step class ends at password too.
     */
    private fun signUpTo(step: Class<out Fragment>, phone: String = "07700900123", email: String = newEmail()): RegistrationActivity {
        val reg = launch(RegistrationActivity::class.java)
        reg.type(R.id.phoneNumberField, phone)
        reg.click(R.id.next)
        reg.waitStep(RegistrationPhoneVerificationFragment::class.java)
        // The bar reads 50 on the code step and 100 once the password step shows.
        assertEquals(50, reg.findViewById<ProgressBar>(R.id.registrationProgress).progress)
        if (step == RegistrationPhoneVerificationFragment::class.java) return reg
        // The code comes from the server's phoneCodes map, keyed by the number typed above.
        reg.type(R.id.phoneVerificationField, server.phoneCodes[phone]!!)
        reg.click(R.id.next)
        reg.waitStep(RegistrationEmailFragment::class.java)
        reg.type(R.id.email, email)
        reg.click(R.id.next)
        reg.waitStep(RegistrationPasswordFragment::class.java)
        assertEquals(100, reg.findViewById<ProgressBar>(R.id.registrationProgress).progress)
        return reg
    }

    @Test
    fun signUpWizardRegistersAndSavesMarketingPreferences() {
        val reg = signUpTo(RegistrationPasswordFragment::class.java)
        reg.type(R.id.password_field, "secret123")
        reg.click(R.id.create_account_button)
        reg.waitStep(RegistrationMarketingPreferencesFragment::class.java)
        // Creating the account signs the user in, and the stored session keeps the number entered
        // in the wizard.
        assertEquals("07700900123", UserStore(app).userAuthentication!!.phoneNumber)
        reg.click(R.id.yes)
        // Yes and then Done save the preferences and finish the wizard with RESULT_OK for the
        // caller.
        reg.click(R.id.done)
        waitFor("the wizard to finish") { reg.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
    }

    @Test
    fun aRecreatedWizardKeepsItsStepAndGoesOn() {
        // Built through a controller rather than launch so that the same activity can be
        // recreated, as on a configuration change.
        val controller = Robolectric.buildActivity(RegistrationActivity::class.java).setup()
        val reg = controller.get()
        reg.type(R.id.phoneNumberField, "07700900123")
        reg.click(R.id.next)
        reg.waitStep(RegistrationPhoneVerificationFragment::class.java)
        // recreate() rebuilds the activity; the code issued before it still verifies, and the
        // wizard moves on to the email step.
        val recreated = controller.recreate().get()
        settle(300)
        assertTrue(recreated.step() is RegistrationPhoneVerificationFragment)
        recreated.type(R.id.phoneVerificationField, server.phoneCodes["07700900123"]!!)
        recreated.click(R.id.next)
        recreated.waitStep(RegistrationEmailFragment::class.java)
    }

    @Test
    fun loginStoresUserAndDefaultPostcodeThenReturnsToBrowse() {
        val auth = customer()
        // With return_to_browse set, a successful login is expected to start BrowseActivity
        // flagged EXTRA_LOGGED_IN.
        val reg = launch(RegistrationActivity::class.java, Intent(app, RegistrationActivity::class.java).putExtra("return_to_browse", true))
        reg.click(R.id.already_have_account)
        reg.waitStep(LoginFragment::class.java)
        reg.type(R.id.emailAddressField, auth.email)
        reg.type(R.id.passwordField, "secret123")
        reg.click(R.id.logIn)
        val browse = nextActivity(reg)
        assertEquals(BrowseActivity::class.java, browse.javaClass)
        assertTrue(browse.intent.getBooleanExtra(BrowseActivity.EXTRA_LOGGED_IN, false))
        assertEquals(auth.userId, UserStore(app).userAuthentication!!.userId)
        // customer() registers without a phone number, so the stored session's number is empty.
        assertEquals("", UserStore(app).userAuthentication!!.phoneNumber)
        // The default address's postcode as stored, and the store id the test server gives that
        // postcode, which ServerTest's postcode test also expects.
        assertEquals("WC1V6JJ", UserStore(app).postcode)
        assertEquals("42", UserStore(app).userStoreId)
        // Login also starts NotificationService as the next service started on the application.
        assertEquals(NotificationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun loginLinksOpenAccountRecoveryAndBackToTheWizard() {
        val reg = launch(RegistrationActivity::class.java)
        reg.click(R.id.already_have_account)
        reg.waitStep(LoginFragment::class.java)
        reg.click(R.id.forgotPassword)
        val browser = shadowOf(reg).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        // Forgot password opens the reset page under the billboard URL through ACTION_VIEW.
        assertEquals(URL(server.billboardUrl(), "password/reset").toString(), browser.dataString)
        // Create an account goes back to the first wizard step without finishing the activity.
        reg.click(R.id.createAnAccount)
        reg.waitStep(RegistrationPhoneNumberFragment::class.java)
        assertFalse(reg.isFinishing)
        assertTrue(visibleTexts(reg).contains(app.getString(R.string.create_account)))
    }

    @Test
    fun notificationServiceStoresThePushTokenOnTheServer() {
        val auth = customer()
        // customer() left the device signed out, so a fresh session is stored for the service to
        // send the token with.
        UserStore(app).userAuthentication = (app.kodeinContext.instance<IAuthenticationClient>().authenticate(auth.email, "secret123") as Result.Valid).value
        // handleIntent runs the service's work directly, so the token is on the server before the
        // assertion.
        Robolectric.buildIntentService(NotificationService::class.java, Intent(app, NotificationService::class.java)).create().handleIntent()
        // The server maps stored tokens to their owner, so the user id is looked up among the
        // values.
        assertTrue(server.notificationTokens.containsValue(auth.userId))
    }

    @Test
    fun anExpiredAccessTokenIsRefreshed() {
        val auth = customer()
        val fresh = (app.kodeinContext.instance<IAuthenticationClient>().authenticate(auth.email, "secret123") as Result.Valid).value
        // Only the access token is spoiled; the refresh token stays good, so the client can obtain
        // a new access token and retry.
        UserStore(app).userAuthentication = fresh.copy(accessToken = "expired")
        val addresses = launch(ChangeAddressActivity::class.java)
        // Seeing the saved address shows the request succeeded after the refresh.
        waitFor("the saved address") { visibleTexts(addresses).any { it.contains("114 High Holborn") } }
        assertNotEquals("expired", UserStore(app).userAuthentication!!.accessToken)
    }

    @Test
    fun aFailedRefreshLogsOutWithSessionExpired() {
        val auth = customer()
        // With the refresh token also refused, the first authenticated request cannot recover.
        UserStore(app).userAuthentication = auth.copy(accessToken = "expired", refreshToken = "revoked")
        val addresses = launch(ChangeAddressActivity::class.java)
        // The app is expected to open BrowseActivity flagged EXTRA_FORCED_LOGGED_OUT and clear the
        // stored session.
        val browse = nextActivity(addresses)
        assertTrue(browse.intent.getBooleanExtra(BrowseActivity.EXTRA_FORCED_LOGGED_OUT, false))
        assertNull(UserStore(app).userAuthentication)
    }

    @Test
    fun phoneNumberAndEmailAreValidatedBeforeNext() {
        val reg = launch(RegistrationActivity::class.java)
        // One digit short of the eleven-digit form keeps Next disabled, while the +44 form with
        // spaces enables it.
        reg.type(R.id.phoneNumberField, "0770090012")
        assertFalse(reg.findViewById<View>(R.id.next).isEnabled)
        reg.type(R.id.phoneNumberField, "+44 7700 900123")
        assertTrue(reg.findViewById<View>(R.id.next).isEnabled)
        // A second wizard is launched for the email checks; the first is left on its phone step.
        val email = signUpTo(RegistrationPhoneVerificationFragment::class.java).apply {
            type(R.id.phoneVerificationField, server.phoneCodes["07700900123"]!!)
            click(R.id.next)
            waitStep(RegistrationEmailFragment::class.java)
        }
        // An address whose domain ends in a dot keeps Next disabled.
        email.type(R.id.email, "ada@example.")
        assertFalse(email.findViewById<View>(R.id.next).isEnabled)
        email.type(R.id.email, "ada@example.com")
        assertTrue(email.findViewById<View>(R.id.next).isEnabled)
    }

    @Test
    fun aWrongCodeIsRefusedAndANewCodeCanBeSent() {
        val reg = signUpTo(RegistrationPhoneVerificationFragment::class.java)
        val code = server.phoneCodes["07700900123"]!!
        // Picks whichever of two fixed codes differs from the real one, so the entry is always
        // wrong.
        reg.type(R.id.phoneVerificationField, if (code == "000000") "111111" else "000000")
        reg.click(R.id.next)
        waitFor("the error") { dialogText(reg).contains("That code isn't right. Please try again.") }
        // A refused code keeps the wizard on the verification step.
        assertTrue(reg.step() is RegistrationPhoneVerificationFragment)
        settle(100)
        // Resend asks for another code; code_generated_text shows once it is sent.
        reg.click(R.id.button_resend_code)
        waitFor("the new code sent") { reg.findViewById<View>(R.id.code_generated_text).isShown }
        assertTrue(server.phoneCodes.containsKey("07700900123"))
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val auth = customer()
        val reg = launch(RegistrationActivity::class.java)
        reg.click(R.id.already_have_account)
        reg.waitStep(LoginFragment::class.java)
        reg.type(R.id.emailAddressField, auth.email)
        reg.type(R.id.passwordField, "wrong-password")
        reg.click(R.id.logIn)
        waitFor("the error") { dialogText(reg).contains("The email address or password is incorrect.") }
        // A refused login leaves no session stored.
        assertNull(UserStore(app).userAuthentication)
    }

    @Test
    fun anEmailAlreadyRegisteredGoesBackToTheEmailStep() {
        val taken = customer().email
        // The taken email passes the email step; the server refuses it only when the account is
        // created after the password step.
        val reg = signUpTo(RegistrationPasswordFragment::class.java, email = taken)
        reg.type(R.id.password_field, "secret123")
        reg.click(R.id.create_account_button)
        waitFor("the error") { dialogText(reg).contains("An account with this email address already exists.") }
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        reg.waitStep(RegistrationEmailFragment::class.java)
        assertEquals("", reg.findViewById<EditText>(R.id.email).text.toString())
    }
}
