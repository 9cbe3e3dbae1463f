/*
 * Robolectric tests walk the onboarding flow from the splash screen, through the intro pager, to
 * the postcode check and each of its outcomes. They also cover the splash screen's own jobs:
 * applying the server's service config, sending a deprecated version to the store, and setting the
 * `nectarToastDisplay` flag. Tests reach onboarding through LaunchActivity with `onboarding()`.
 * Setting `userOnboarded` first makes the screen open straight on page 3, the postcode page.
 * OnboardingActivity keeps `backPressConsumed` and `checkPostcode` as companion flags, and the
 * server keeps a deprecated-version list, so `resetServer` clears all three after every test.
 */
package uk.co.alnolia.raider

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import java.time.Duration
import com.github.salomonbrys.kodein.instance
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.LaunchActivity
import uk.co.alnolia.raider.activity.onboarding.OnboardingActivity
import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.ServiceConfig
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.storage.UserStore

@RunWith(RobolectricTestRunner::class)
class OnboardingTest : ShopTestBase() {

    /**
     * Runs after each test, because the companion flags outlive any one activity and a version
     * left in the server's deprecated list would carry into later splash tests.
     */
    @After
    fun resetServer() {
        server.deprecatedClientVersions.clear()
        OnboardingActivity.backPressConsumed = false
        OnboardingActivity.checkPostcode = false
    }

    /**
     * The pager's `currentItem` is the page index the tests assert on: pages 0 to 2 are the intro,
     * and page 3 is the postcode check.
     */
    private fun pager(activity: OnboardingActivity) = activity.findViewById<ViewPager>(R.id.onboardingScreens)

    /** The onboarding screen as a user reaches it: from the splash. */
    private fun onboarding(): OnboardingActivity {
        // The splash starts onboarding itself, and the started activity is cast, so a splash that
        // routes anywhere else fails here with a ClassCastException.
        val activity = nextActivity(launch(LaunchActivity::class.java)) as OnboardingActivity
        settle(300)
        return activity
    }

    /**
     * Searches the window's decor view. The caller picks T, so a wrong view type fails at the
     * caller's use rather than inside the lookup.
     */
    private fun <T : View> OnboardingActivity.view(id: Int): T = window.decorView.findViewById(id)

    /** Clicks, then draws frames as a device would, so the pager's page animation runs. */
    private fun click(activity: OnboardingActivity, id: Int) {
        activity.view<View>(id).performClick()
        // A 1x1 bitmap is enough, because the frames only have to be drawn, not seen, for the
        // pager to step its scroll.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        // Twenty rounds of 50 ms give one simulated second of main-looper time, with a draw after
        // each step.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            activity.window.decorView.draw(canvas)
        }
    }

    private fun checkPostcode(activity: OnboardingActivity, postcode: String) {
        activity.view<EditText>(R.id.postcode_field).setText(postcode)
        activity.view<View>(R.id.check_postcode).performClick()
    }

    /** The message of the error dialog shown, once the lookup's progress dialog is gone. */
    private fun dialogText(): String? {
        // The lookup's ProgressDialog stays the latest dialog until it is dismissed, so it is
        // excluded. `getLatestDialog()` can be null before any dialog has appeared, hence the safe
        // call.
        waitFor("a dialog") { ShadowDialog.getLatestDialog().let { it?.isShowing == true && it !is ProgressDialog } }
        // Reads the platform `android.R.id.message` view, and returns null if the dialog has no
        // such view.
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    @Test
    fun introPagesLeadToThePostcodePage() {
        val activity = onboarding()
        val texts = visibleTexts(activity)
        assertTrue(texts.toString(), texts.contains("Order up to 20 items at a time"))
        // On page 0 the back control is hidden.
        assertEquals(View.GONE, activity.view<View>(R.id.back).visibility)
        // Two clicks on next reach page 2, where back appears. Back then returns to page 1, and
        // two more clicks on next reach page 3.
        click(activity, R.id.next)
        click(activity, R.id.next)
        assertEquals(2, pager(activity).currentItem)
        assertTrue(visibleTexts(activity).contains("Delivered in around 60 minutes"))
        assertEquals(View.VISIBLE, activity.view<View>(R.id.back).visibility)
        click(activity, R.id.back)
        assertEquals(1, pager(activity).currentItem)
        click(activity, R.id.next)
        click(activity, R.id.next)
        assertEquals(3, pager(activity).currentItem)
        // On the postcode page both the page indicator and next are hidden.
        assertEquals(View.GONE, activity.view<View>(R.id.page_indicator).visibility)
        assertEquals(View.GONE, activity.view<View>(R.id.next).visibility)
        assertTrue(visibleTexts(activity).contains(app.getString(R.string.postcode_check_title)))
        // System back on the postcode page moves the pager to page 2 instead of leaving the
        // activity, and next shows again.
        activity.onBackPressed()
        assertEquals(2, pager(activity).currentItem)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.next).visibility)
    }

    @Test
    fun postcodeInAreaStartsShopping() {
        UserStore(app).userOnboarded = true
        val activity = onboarding()
        assertEquals(3, pager(activity).currentItem)
        assertEquals(View.GONE, activity.view<View>(R.id.next).visibility)
        // The input is lower case with a space. The page shows it, and the store saves it, as
        // upper case with no space: "WC1V6JJ".
        checkPostcode(activity, "wc1v 6jj")
        waitFor("the in-area page") { activity.view<View>(R.id.postcode_in_area).visibility == View.VISIBLE }
        assertEquals("We deliver to WC1V6JJ!", activity.view<TextView>(R.id.deliver_to).text.toString())
        assertEquals("Your local store: Holborn", activity.view<TextView>(R.id.store_name).text.toString())
        val store = UserStore(app)
        assertEquals("WC1V6JJ", store.postcode)
        // The store id and click-and-collect support are taken from the lookup result served by
        // the test server.
        assertEquals("42", store.userStoreId)
        assertTrue(store.userStoreSupportsClickAndCollect)
        activity.view<View>(R.id.start_shopping).performClick()
        assertEquals(BrowseActivity::class.java, nextActivity(activity).javaClass)
        // `userOnboarded` was already true, so this only shows that starting to shop does not
        // clear it.
        assertTrue(store.userOnboarded)
    }

    @Test
    fun backLeavesThePostcodePageOfANewScreenAfterAnEarlierResult() {
        UserStore(app).userOnboarded = true
        val first = onboarding()
        checkPostcode(first, "wc1v 6jj")
        waitFor("the in-area page") { first.view<View>(R.id.postcode_in_area).visibility == View.VISIBLE }
        // A second screen, launched after the first one showed the in-area result, must still open
        // on the postcode check, and back from there goes to page 2.
        val again = launch(OnboardingActivity::class.java)
        settle(300)
        assertEquals(View.VISIBLE, again.view<View>(R.id.postcode_check).visibility)
        again.onBackPressed()
        assertEquals(2, pager(again).currentItem)
    }

    @Test
    fun postcodeNotInAreaKeepsTheEmailThenTriesAnother() {
        UserStore(app).userOnboarded = true
        val activity = onboarding()
        checkPostcode(activity, "N16 0AA")
        waitFor("the not-in-area page") { activity.view<View>(R.id.postcode_not_in_area).visibility == View.VISIBLE }
        assertEquals("Sorry, we do not deliver to N160AA yet", activity.view<TextView>(R.id.postcode_title).text.toString())
        // A postcode outside the area is not saved.
        assertEquals(null, UserStore(app).postcode)
        activity.view<EditText>(R.id.email).setText("ann@example.com")
        activity.view<View>(R.id.submit).performClick()
        waitFor("the thanks page") { activity.view<View>(R.id.thanks_for_interest).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.postcode_thanks_for_interest_message, "N160AA"),
            activity.view<TextView>(R.id.postcode_message).text.toString())
        // Trying another postcode returns to the check page with the companion `checkPostcode`
        // flag left false.
        click(activity, R.id.thanksInterest_tryAnotherPostcode)
        assertEquals(View.VISIBLE, activity.view<View>(R.id.postcode_check).visibility)
        assertFalse(OnboardingActivity.checkPostcode)
    }

    @Test
    fun emptyPostcodeIsRefusedWithoutARequest() {
        UserStore(app).userOnboarded = true
        val activity = onboarding()
        // An entry of only spaces gets the local validation message, and the postcode page stays
        // in place.
        checkPostcode(activity, "   ")
        assertEquals(app.getString(R.string.onboarding_validation_postcode), dialogText())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.postcode_check).visibility)
    }

    @Test
    fun malformedPostcodeShowsTheLookupError() {
        UserStore(app).userOnboarded = true
        val activity = onboarding()
        // A five-digit entry gets the generic error dialog and leaves no postcode stored.
        checkPostcode(activity, "12345")
        assertEquals("We're sorry, something went wrong", dialogText())
        assertEquals(null, UserStore(app).postcode)
    }

    @Test
    fun invalidEmailIsRefusedWithTheServersMessage() {
        UserStore(app).userOnboarded = true
        val activity = onboarding()
        checkPostcode(activity, "N16 0AA")
        waitFor("the not-in-area page") { activity.view<View>(R.id.postcode_not_in_area).visibility == View.VISIBLE }
        // A string without an at sign is rejected. The message asserted below is the one the
        // server returns, and the not-in-area page stays visible.
        activity.view<EditText>(R.id.email).setText("ann-at-example")
        activity.view<View>(R.id.submit).performClick()
        assertEquals("Please enter a valid email address.", dialogText())
        assertEquals(View.VISIBLE, activity.view<View>(R.id.postcode_not_in_area).visibility)
    }

    @Test
    fun splashHandsTheBillboardConfigToTheProviderAndCart() {
        // The test relies on the container handing the splash these same objects, so it can watch
        // them change.
        val provider = app.kodeinContext.instance<IServiceConfigProvider>()
        val cartManager = app.kodeinContext.instance<ICartManager>()
        // The seeded values differ from the server's, so the assertions can only pass if the
        // splash replaced them: the config becomes (20, 60, 4000, 1500, true) and the cart limit
        // goes from 5 to 20.
        provider.serviceConfig = ServiceConfig(5, 10, 100, 200, false)
        cartManager.itemsPerCartLimit = 5
        nextActivity(launch(LaunchActivity::class.java))
        assertEquals(ServiceConfig(20, 60, 4000, 1500, true), provider.serviceConfig)
        assertEquals(20, cartManager.itemsPerCartLimit)
    }

    @Test
    fun splashOfADeprecatedVersionSendsTheUserToTheStore() {
        // The server marks this client version as deprecated. The splash shows
        // `new_version_available`, and its positive button opens the store listing and finishes
        // the splash.
        server.deprecatedClientVersions.add("4.4.2")
        val splash = launch(LaunchActivity::class.java)
        assertEquals(app.getString(R.string.new_version_available), dialogText())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var store: Intent? = null
        // `store` is assigned inside the lambda, hence the `var`. Robolectric's
        // `nextStartedActivity` removes each intent it returns.
        waitFor("the store listing") { store = shadowOf(splash).nextStartedActivity; store != null }
        assertEquals(Intent.ACTION_VIEW, store!!.action)
        assertEquals("market://details?id=uk.co.alnolia.raider", store.dataString)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashClearsTheNectarToastOnlyForASignedInCardHolder() {
        val store = UserStore(app)
        // With a card number but no signed-in user, the splash leaves `nectarToastDisplay` true.
        // After sign-in, a second splash sets it to false.
        store.nectarNumber = "98263000123456789"
        nextActivity(launch(LaunchActivity::class.java))
        assertEquals(true, store.nectarToastDisplay)
        store.userAuthentication = UserAuthentication("access", "u1", "refresh", "ann@example.com")
        nextActivity(launch(LaunchActivity::class.java))
        assertEquals(false, store.nectarToastDisplay)
    }
}
