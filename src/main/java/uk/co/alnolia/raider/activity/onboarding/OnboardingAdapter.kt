/*
 * Supplies the onboarding pages in a fixed order and builds a fresh fragment from its class on
 * each getItem call.
 */
package uk.co.alnolia.raider.activity.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class OnboardingAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * The activity depends on this order: the last entry is the postcode page, and count - 2 is
     * the page before it.
     */
    val pages: List<Class<out Fragment>> = listOf(
            FirstOnBoardingFragment::class.java,
            SecondOnBoardingFragment::class.java,
            ThirdOnBoardingFragment::class.java,
            PostcodeFragment::class.java
    )

    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment {
        return pages[position].newInstance()
    }
}
