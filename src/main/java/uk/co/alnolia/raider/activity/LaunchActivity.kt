/*
 * Splash screen. It runs fullscreen until the billboard result arrives, then opens browsing if a
 * postcode is stored, or onboarding if not. Before leaving, it sets whether the Nectar toast
 * should show.
 */
package uk.co.alnolia.raider.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.onboarding.OnboardingActivity
import uk.co.alnolia.raider.client.BillboardResult
import uk.co.alnolia.raider.storage.UserStore

class LaunchActivity : RaiderActivity() {

    override var screenName = "Splash"

    override fun onCreate(savedInstanceState: Bundle?) {

        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(FLAG_FULLSCREEN, FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
    }

    override fun onBillboardUpdated(result: BillboardResult) {
        super.onBillboardUpdated(result)

        val activityToStart =
            if (UserStore(this).isPostcodeAvailable) {
                BrowseActivity::class.java
            } else {
                OnboardingActivity::class.java
            }

        // The toast is suppressed only when a Nectar number is stored and a user is signed in.
        // Otherwise it is enabled.
        if(userStoreProvider.userStore.nectarNumber!=""&&userStoreProvider.userStore.userAuthentication!=null) {
            userStoreProvider.userStore.nectarToastDisplay = false
        }
        else{
            userStoreProvider.userStore.nectarToastDisplay = true
        }

        startActivity(Intent(this, activityToStart))
    }
}
