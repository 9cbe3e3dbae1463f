/*
 * Checks the splash screen's routing and the injector's bindings under Robolectric, with the app
 * pointed at the stub shop server by ShopTestBase's @Before step. Each splash test sets up state
 * (a stored postcode, or an unreachable billboard URL) before launching LaunchActivity, then waits
 * for the screen it asks to start or for its error dialog. The last test reads the main sources to
 * compare the types they inject against the injector's bindings.
 */
package uk.co.alnolia.raider

import android.app.AlertDialog
import java.io.File
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.LaunchActivity
import uk.co.alnolia.raider.activity.onboarding.OnboardingActivity
import uk.co.alnolia.raider.storage.UserStore

@RunWith(RobolectricTestRunner::class)
class StartTest : ShopTestBase() {
    @Test
    fun splashFetchesTheBillboardThenOpensOnboarding() {
        val splash = launch(LaunchActivity::class.java)
        assertEquals(OnboardingActivity::class.java, nextActivity(splash).javaClass)
    }

    @Test
    fun splashOpensBrowseWhenAPostcodeIsStored() {
        // Stored before launch so that the splash finds a postcode when it picks its next screen.
        UserStore(app).postcode = "WC1V 6JJ"
        val splash = launch(LaunchActivity::class.java)
        assertEquals(BrowseActivity::class.java, nextActivity(splash).javaClass)
    }

    @Test
    fun splashWithNoServerSaysSomethingWentWrong() {
        // Replaces the server URL set in @Before with one where nothing is expected to answer, so
        // the billboard request fails.
        app.billboardURL = URL("http://127.0.0.1:9/")
        val splash = launch(LaunchActivity::class.java)
        // The failure arrives from a background request, so this waits for the dialog;
        // visibleTexts also walks the latest dialog.
        waitFor("the error dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        assertTrue(visibleTexts(splash).contains(app.getString(R.string.something_went_wrong)))
    }

    /** Every type that an activity, fragment, view or service reads through the injector. */
    @Test
    fun everyInjectedTypeResolves() {
        // The first regex group matches the form "name: Type by instance"; the second matches "by
        // instance<Type>". Each match keeps whichever group is set; for example, "val cart:
        // ICartManager by instance()" gives ICartManager.
        val read = File("src/main/java").walk().filter { it.extension == "kt" }
            .flatMap { Regex(""":\s*(\w+)\s+by\s+(?:injector\.)?instance\b|by\s+(?:injector\.)?instance<(\w+)>""").findAll(it.readText()) }
            .map { it.groupValues[1].ifEmpty { it.groupValues[2] } }
            .toSet()
        val container = app.kodeinContext.container
        // Keyed by simple name, so bindings whose types share a simple name collapse into one
        // entry.
        val bound = container.bindings.keys.associate { it.bind.type.simpleDispString() to it.bind }
        assertEquals(emptySet<String>(), read - bound.keys)
        // Also builds each bound instance, so a binding whose construction throws or yields null
        // fails here.
        bound.values.forEach { assertTrue(it.toString(), container.nonNullProvider(it).invoke() != null) }
    }
}
