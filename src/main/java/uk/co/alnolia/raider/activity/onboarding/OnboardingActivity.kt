/*
 * Runs the onboarding flow: a ViewPager fed by OnboardingAdapter, with tab dots, next and back
 * buttons and the fade transformer. As pages scroll, onPageScrolled checks the page type. Reaching
 * the postcode page hides the controls, locks swiping, shows the keyboard and sets
 * backPressConsumed. A back press then returns to the previous page and undoes all of that through
 * postcodeBackPressed. The two companion flags are shared across instances and decide what
 * onBackPressed does. Users already marked as onboarded open straight on the last page.
 */
package uk.co.alnolia.raider.activity.onboarding

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.RaiderActivity
import uk.co.alnolia.raider.storage.UserStore

class OnboardingActivity : RaiderActivity(), ViewPager.OnPageChangeListener {

    private lateinit var viewPager: ViewPager
    private lateinit var adapter: OnboardingAdapter
    private lateinit var pageIndicator: TabLayout
    private lateinit var logoImage: ImageView

    override var screenName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.onboarding)
        // A new screen starts on the check panel, whatever an earlier one left in the flags.
        backPressConsumed = false
        checkPostcode = false

        viewPager = findViewById(R.id.onboardingScreens)
        logoImage = findViewById(R.id.onboarding_logo)
        pageIndicator = findViewById(R.id.page_indicator)
        // The first page has no page before it, and onPageScrolled keeps back hidden there later.
        findViewById<View>(R.id.back).visibility = View.GONE

        adapter = OnboardingAdapter(supportFragmentManager)
        viewPager.addOnPageChangeListener(this)
        viewPager.adapter = adapter

        pageIndicator.setupWithViewPager(viewPager, true)

        viewPager.setPageTransformer(false, FadePageTransformer())

        findViewById<View>(R.id.next).setOnClickListener {
            analyticsTracker.trackOnBoarding(getString(R.string.proceed))
            // ViewPager clamps the index, so on the last page this stays put.
            viewPager.currentItem = viewPager.currentItem + 1
        }

        findViewById<View>(R.id.back).setOnClickListener {
            analyticsTracker.trackOnBoarding(getString(R.string.back))
            viewPager.currentItem = viewPager.currentItem - 1
        }

        if (UserStore(this).userOnboarded) {
            skipToTheEnd()
        } else {
            // Selecting the page that is already current raises no onPageSelected, so page 0 is
            // tracked here directly.
            viewPager.currentItem = 0
            trackScreenView(0)
        }

        smallScreenAdjustment()
    }

    private fun skipToTheEnd() {
        // With four pages this is index 3, the postcode page.
        viewPager.currentItem = adapter.count - 1
    }

    private fun smallScreenAdjustment() {
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        val screenWidth = size.x
        val screenHeight = size.y

        // Heights are in pixels. Up to 800 gets tighter logo margins plus 50 px of pager top
        // padding, up to 1280 gets only the margins, and taller screens keep the layout. For
        // example, a height of 1200 takes the second branch.
        when {
            screenHeight <= OnboardingActivity.SMALLSCREEN -> {
                logoImageSetParams(-35, 40, 0, 20)
                viewPager.setPadding(0, 50, 0, 0)
            }
            screenHeight <= OnboardingActivity.MIDSCREEN -> logoImageSetParams(-35, 70, 0, 0)
        }
    }

    private fun logoImageSetParams(left: Int, top: Int, right: Int, bottom: Int) {
        // The cast assumes the logo's parent supplies layout params that support margins.
        val logoParams: ViewGroup.MarginLayoutParams = logoImage
                .layoutParams as ViewGroup.MarginLayoutParams

        logoParams.setMargins(left, top, right, bottom)
        logoImage.layoutParams = logoParams
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // position is the leftmost visible page, so during a swipe toward the postcode page its
        // branch waits until that page is fully shown. getItem builds a new fragment here, which
        // is only checked for its type.
        val fragment = adapter.getItem(position)

        when (fragment) {
            is PostcodeFragment -> {
                findViewById<View>(R.id.page_indicator).visibility = View.GONE
                findViewById<View>(R.id.back).visibility = View.GONE
                findViewById<View>(R.id.next).visibility = View.GONE
                findViewById<View>(R.id.onboarding_logo).visibility = View.GONE
                findViewById<ViewGroup>(R.id.onboarding_layout).setBackgroundColor(Color.parseColor("#f6f6f6"))
                // Swallow touches so the postcode page can't be swiped away
                viewPager.setOnTouchListener({ _, _ -> true })
                // Tells onBackPressed to step back to the previous page instead of leaving.
                OnboardingActivity.backPressConsumed = true
                imm.toggleSoftInputFromWindow(viewPager.windowToken, InputMethodManager.SHOW_IMPLICIT, 0)
            }
            is FirstOnBoardingFragment -> {
                findViewById<View>(R.id.back).visibility = View.GONE
            }
            else -> {
                findViewById<View>(R.id.back).visibility = View.VISIBLE
                // The middle pages show back and hide any keyboard left open from the postcode
                // page.
                imm.hideSoftInputFromWindow(viewPager.windowToken, 0)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        trackScreenView(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}

    private fun trackScreenView(onBoardingScreenPosition: Int) {
        // Each adapter page must implement OnBoardingFragment, or this cast throws.
        val fragment = adapter.getItem(onBoardingScreenPosition) as OnBoardingFragment
        fragment.trackScreenView(analyticsTracker)
    }

    private fun postcodeBackPressed() {
        // count - 2 is the page before the postcode page; programmatic moves are not blocked by
        // the touch-swallowing listener.
        viewPager.setCurrentItem(adapter.count - 2)
        findViewById<View>(R.id.page_indicator).visibility = View.VISIBLE
        findViewById<View>(R.id.back).visibility = View.VISIBLE
        findViewById<View>(R.id.next).visibility = View.VISIBLE
        findViewById<View>(R.id.onboarding_logo).visibility = View.VISIBLE
        findViewById<ViewGroup>(R.id.onboarding_layout).setBackgroundColor(Color.parseColor("#ffffff"))
        viewPager.setOnTouchListener({ _, _ -> false })
        OnboardingActivity.backPressConsumed = false
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(viewPager.windowToken, 0)
    }

    override fun onBackPressed() {
        // With neither flag set, default back handling runs. With only backPressConsumed set, the
        // postcode page is left. With checkPostcode set, neither runs, leaving the press to the
        // fragment loop below.
        if (OnboardingActivity.backPressConsumed == false && OnboardingActivity.checkPostcode == false) {
            super.onBackPressed()
        } else if (OnboardingActivity.backPressConsumed == true && OnboardingActivity.checkPostcode == false){
            postcodeBackPressed()
        }

        // Any attached PostcodeFragment is also told of the press, whichever branch ran.
        supportFragmentManager.fragments.forEach {
            if (it is PostcodeFragment) {
                it.onBackPressed()
            }
        }
    }

    companion object {
        /**
         * These live in the companion, so they are shared by all instances; onCreate clears them.
         */
        var backPressConsumed = false
        /**
         * When true, onBackPressed skips both of its own branches.
         */
        var checkPostcode = false
        /**
         * Pixel thresholds compared with the display height in smallScreenAdjustment.
         */
        const val SMALLSCREEN = 800
        const val MIDSCREEN = 1280
    }
}
