/*
 * Base for the app's screens, giving each one shared startup, event handling and UI helpers. On
 * create it injects dependencies from the application's Kodein context, then sets up analytics,
 * crash reporting, the shared user store and attribution tracking, and delays the enter transition
 * until the first draw. Each resume registers the activity on the event bus and fetches the
 * billboard off the UI thread. The result comes back on the UI thread and is posted either as a
 * sticky config event or as an error event, matched by type to the @Subscribe handlers below.
 * Pause unregisters the activity, so those handlers only reach it while it is resumed.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.github.salomonbrys.kodein.KodeinInjected
import com.github.salomonbrys.kodein.KodeinInjector
import com.github.salomonbrys.kodein.instance
import com.google.firebase.analytics.FirebaseAnalytics
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.alnolia.raider.IAppsFlyerManager
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.UserStoreProvider
import uk.co.alnolia.raider.client.BillboardResult
import uk.co.alnolia.raider.client.ClientVersionDeprecatedException
import uk.co.alnolia.raider.client.IBillboardClient
import uk.co.alnolia.raider.client.exceptions.NoBillboardException
import uk.co.alnolia.raider.client.internal.AuthEvent
import uk.co.alnolia.raider.domain.HomeElement
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.service.CategoriesUpdater
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.IRaiderCrashManager
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

abstract class RaiderActivity : AppCompatActivity(), KodeinInjected {
    /**
     * The instance() delegates below read from this injector, so none of them may be used before
     * the inject call in onCreate.
     */
    override val injector = KodeinInjector()

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var userStoreProvider: UserStoreProvider

    private val eventBus: IRaiderEventBus by injector.instance()
    private val cartManager: ICartManager by injector.instance()
    private val crashManager: IRaiderCrashManager by injector.instance()
    private val serviceConfigProvider: IServiceConfigProvider by injector.instance()
    private val appsFlyerManager: IAppsFlyerManager by injector.instance()
    private val billboardClient: IBillboardClient by injector.instance()

    val analyticsTracker: IRaiderAnalyticsTracker by injector.instance()

    /**
     * A null value means no screen view is recorded for this activity.
     */
    abstract val screenName: String?

    var mFeatureTile: HomeElement.FeatureTile? = null
    var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any injected property is read, such as crashManager further down.
        injector.inject((this.application as RaiderApplication).kodeinContext)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smoothTransition()
        }
        crashManager.register(this)
        userStoreProvider = UserStoreProvider.getSharedInstance(this)
        appsFlyerManager.startTracking()
    }

    private fun smoothTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Holds the enter transition until the decor view is about to draw its first frame;
            // the listener removes itself, so it fires only once, and returning true lets that
            // frame draw.
            postponeEnterTransition()
            val decorView = window.decorView
            decorView.viewTreeObserver.addOnPreDrawListener(
                    object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            decorView.viewTreeObserver.removeOnPreDrawListener(this)
                            startPostponedEnterTransition()
                            return true
                        }
                    }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)
        // A successful billboard is posted sticky, so a subscriber that registers later still gets
        // the latest config. A deprecated-client error is passed on unchanged to trigger the
        // update prompt, and every other error becomes a NoBillboardException, which closes the
        // screen.
        future { billboardClient.getBillboard() }.thenOnUI(this) {
            when (it) {
                is Result.Valid -> eventBus.postSticky(it.value)
                is Result.Error -> {
                    if (it.error is ClientVersionDeprecatedException) {
                        eventBus.post(it.error)
                    } else {
                        eventBus.post(NoBillboardException())
                    }
                }
            } }
        // Runs on every resume, so coming back to a screen records another view.
        recordScreenView(screenName)
    }

    fun recordScreenView(screenName: String?) {
        if (screenName != null) {
            analyticsTracker.trackScreenView(screenName, foregroundActivityName)
        }
    }

    // Simple class name of the current activity
    private val foregroundActivityName: String
        get() {
            // For example, "uk.co.alnolia.raider.activity.BrowseActivity" gives
            // "BrowseActivity".
            val parts = componentName.className.split(".")
            // Takes the last dot-separated segment; a class name with no dots comes back whole.
            return parts[parts.size - 1]
        }

    override fun onPause() {
        super.onPause()
        // Balances the register in onResume; a billboard result that arrives after pause is still
        // posted, but this activity no longer receives it.
        eventBus.unregister(this)
    }

    /**
     * Being sticky, this runs as soon as onResume registers the activity, using the last posted
     * config, before the new fetch has finished. It is open so subclasses can add to it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onBillboardUpdated(result: BillboardResult) {
        serviceConfigProvider.serviceConfig = result.config
        cartManager.itemsPerCartLimit = result.config.itemsPerCartLimit
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClientVersionDeprecated(exception: ClientVersionDeprecatedException) {
        createErrorDialog(getString(R.string.new_version_available))
                .setPositiveButton(getString(R.string.ok)) { di, _ ->
                    di.dismiss()
                    // Closes this activity and those below it in the same task before the store
                    // opens.
                    finishAffinity()
                    // Tries the market scheme first and falls back to the web page when no app
                    // handles it.
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.co.alnolia.raider")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=uk.co.alnolia.raider")))
                    }
                }
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoBillboard(exception: NoBillboardException) {
        // Closes only this activity, leaving the rest of the back stack in place.
        createErrorDialog(getString(R.string.something_went_wrong))
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    finish()
                }
                .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSessionExpired(@Suppress("UNUSED_PARAMETER") event: AuthEvent.RefreshTokenFailed) {
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing BrowseActivity is brought forward and the
        // activities above it are removed; the extra tells it the logout was forced.
        clearUserData()
        val intent = Intent(this, BrowseActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(BrowseActivity.EXTRA_FORCED_LOGGED_OUT, true)
        startActivity(intent)
    }

    /**
     * Drops the saved authentication, store id and order. It also removes the sticky categories
     * event, so the next subscriber does not receive categories from the old session.
     */
    fun clearUserData() {
        userStoreProvider.userStore.userAuthentication = null
        userStoreProvider.userStore.userStoreId = null
        OrderStore(this).order = null
        eventBus.removeStickyEvent(CategoriesUpdater.CategoriesUpdated::class.java)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the window token of the content view rather than the focused view, so this works
        // even when nothing has focus.
        imm.hideSoftInputFromWindow(findViewById<View>(android.R.id.content).windowToken, 0)
        // The flag is static on SearchActivity, so it is shared by every activity in the process.
        if (SearchActivity.bTriggeredFromDeepLink) {
            // Going back home ends the deep-linked search, so later searches are plain ones.
            SearchActivity.bTriggeredFromDeepLink = false
            val intent = Intent(this, BrowseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(BrowseActivity.EXTRA_HOME_SELECTED, true)
            startActivity(intent)
        }
    }

    fun styleToolbar() {
        // Order matters: enableHomeButton installs the toolbar as the support action bar, and only
        // then can showToolbarTitle blank its built-in title.
        enableHomeButton()
        showToolbarTitle()
    }

    private fun showToolbarTitle() {
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        // The title is copied into the layout's own TextView and the action bar title is blanked,
        // so it does not appear twice; the layout must contain R.id.toolbar_title.
        toolbarTitle.text = title
        supportActionBar?.title = ""
    }

    /**
     * Needs an R.id.toolbar view in the current layout.
     */
    protected fun enableHomeButton() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The dialog spins without a fixed progress value and can't be cancelled with back, so the
     * caller must dismiss it.
     */
    fun createProgressDialog(message: String): ProgressDialog {
        val progress = ProgressDialog(this)
        with(progress) {
            setMessage(message)
            isIndeterminate = true
            setCancelable(false)
        }
        return progress
    }

    fun createErrorDialog(message: String?,
                          title: String? = null,
                          action: ((dialog: DialogInterface, which: Int) -> Unit)? = null
    ): AlertDialog.Builder {
        // A null message becomes an empty string; otherwise the first letter is uppercased, for
        // example "network error" becomes "Network error".
        val errorMessage = message?.capitalize() ?: ""
        // With no action given, the OK button just dismisses the dialog.
        val okAction = action
                ?: fun(dialog: DialogInterface, _: Int) {
                    dialog.dismiss()
                }
        val builder = ActivityAwareAlertDialogBuilder(this)
                .setMessage(errorMessage)
                .setPositiveButton(getString(R.string.ok)) { dialog, which ->
                    okAction.invoke(dialog, which)
                }
        if (title != null) {
            builder.setTitle(title)
        }
        return builder
    }

    fun createMessageDialog(
            title: String,
            message: String
    ): AlertDialog.Builder {
        // Inflated without a parent because the dialog supplies its own container.
        val dialogView = layoutInflater.inflate(R.layout.message_dialog, null)
        dialogView.findViewById<TextView>(R.id.dialog_message).text = message
        return ActivityAwareAlertDialogBuilder(this)
                .setTitle(title)
                .setView(dialogView)
                .setPositiveButton(getString(R.string.close)) { dialog, _ ->
                    dialog.dismiss()
                }
    }

    fun createDecisionDialog(
            title: String,
            message: String,
            positiveText: String = getString(R.string.yes),
            negativeText: String = getString(R.string.no),
            positiveAction: () -> Unit,
            negativeAction: (() -> Unit)? = null
    ): AlertDialog.Builder {
        return ActivityAwareAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText) { _, _ -> positiveAction() }
                .setNegativeButton(negativeText) { dialog, _ ->
                    @Suppress("IfThenToElvis")
                    if (negativeAction != null) {
                        // When a negative action is given, the dialog is not dismissed explicitly
                        // here.
                        negativeAction()
                    } else {
                        dialog.dismiss()
                    }
                }
    }

    fun showProgressSpinner() {
        // INVISIBLE rather than GONE keeps the content's layout space, so nothing shifts when it
        // returns; the layout needs both R.id.spinner and R.id.content.
        findViewById<View>(R.id.spinner).visibility = View.VISIBLE
        findViewById<View>(R.id.content).visibility = View.INVISIBLE
    }

    fun showProgressBar() {
        // Unlike showProgressSpinner, this leaves the content visible under the spinner.
        findViewById<View>(R.id.spinner).visibility = View.VISIBLE
    }

    fun hideProgressSpinner() {
        findViewById<View>(R.id.spinner).visibility = View.INVISIBLE
        findViewById<View>(R.id.content).visibility = View.VISIBLE
    }

    fun dismissKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Acts only while the keyboard is accepting text; a null current focus passes a null
        // token.
        if (imm.isAcceptingText) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
    }
}

// Skips showing the dialog when the owning activity is already finishing
private class ActivityAwareAlertDialogBuilder(val activity: Activity) : AlertDialog.Builder(activity, R.style.RaiderAlertDialogStyle) {
    override fun show(): AlertDialog {
        // On a finishing activity the dialog is only created, so callers still get an AlertDialog,
        // but no window is attached to an activity that is going away.
        return if (activity.isFinishing) {
            create()
        } else {
            super.show()
        }
    }
}
