package uk.co.alnolia.raider

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): launches the app from its launcher entry under Robolectric,
 * against the stubs/ shop server, and prints each screen it reaches with its visible texts and a
 * PNG of it under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : ShopTestBase() {
    @Test
    fun start() {
        println("Shop server: ${server.billboardUrl()}")
        val entry = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        var activity = launch(Class.forName(entry.component!!.className) as Class<Activity>, entry)
        show(activity, 1)
        activity = nextActivity(activity)
        show(activity, 2)
    }

    private fun show(activity: Activity, step: Int) {
        settle()
        val png = screenshot(activity, "$step-${activity.javaClass.simpleName}")
        println("Screen $step: ${activity.javaClass.simpleName}")
        visibleTexts(activity).forEach { println("    $it") }
        println("    (picture: ${png.path})")
    }
}
