/*
 * Backs the favourites pager with three tab fragments: frequent, aisle and recent. Each page is
 * created from its class in tabs and passed to attach, which gives it the cart manager, image
 * loader and current data and stores it in tabsCache. update changes the orders or categories and
 * pushes the data to every cached fragment, including fragments restored by the fragment manager.
 * As a page change listener, the adapter reports each selected tab's label to the analytics
 * tracker.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.domain.RecentOrder
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker

class FavouriteTabsAdapter(
    private val context: Context,
    fm: FragmentManager,
    private var orders: List<RecentOrder>,
    private val cartManager: ICartManager,
    private val imageLoader: IImageLoader,
    private var categories: List<Category.Parent>,
    private val analyticsTracker: IRaiderAnalyticsTracker
) : FragmentPagerAdapter(fm),
    ViewPager.OnPageChangeListener {

    /**
     * List of pairs: fragment class + its label name
     */
    private val tabs: List<Pair<Class<out IFavouriteFragment>, String>> = listOf(
        Pair(FrequentFragment::class.java, "Frequent view"),
        Pair(AisleFragment::class.java, "Aisle view"),
        Pair(RecentFragment::class.java, "Recent view")
    )

    /**
     * One slot per entry in tabs, in the same order. A slot stays null until its fragment is
     * created or restored, and update skips null slots.
     */
    private val tabsCache: MutableList<IFavouriteFragment?> =
        mutableListOf(null, null, null)

    /**
     * After recreation the fragment manager restores the pages without getItem, so they are
     * given the same managers and data here and take their cache slots.
     */
    init {
        fm.fragments.filterIsInstance<IFavouriteFragment>().forEach { fragment ->
            attach(fragment, tabs.indexOfFirst { it.first == fragment.javaClass })
        }
    }

    /** Gives [fragment] the managers and data, and puts it in the cache slot at [index]. */
    private fun attach(fragment: IFavouriteFragment, index: Int) {
        // The managers are set before setData, so the fragment has them when it gets its data.
        fragment.cartManager = cartManager
        fragment.imageLoader = imageLoader
        fragment.setData(orders, categories)
        tabsCache[index] = fragment
    }

    override fun getItem(index: Int): Fragment {
        // The fragment is built by reflection, so each class in tabs needs a no-argument
        // constructor.
        val fragment = tabs[index].first.newInstance()
        attach(fragment, index)
        return fragment as Fragment
    }

    override fun getCount(): Int = tabs.size

    fun update(
        orders: List<RecentOrder>? = null,
        categories: List<Category.Parent>? = null
    ) {
        // A null argument keeps the current value. For example, update(categories = list) keeps
        // the orders and sends both to every cached fragment.
        this.orders = orders ?: this.orders
        this.categories = categories ?: this.categories
        tabsCache.forEach {
            it?.setData(this.orders, this.categories)
        }
    }

    /**
     * Position 2 and any higher position get the recent title. These titles come from resources,
     * while analytics uses the labels in tabs.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        0 -> context.getString(R.string.fragment_title_frequent)
        1 -> context.getString(R.string.fragment_title_aisle)
        else -> context.getString(R.string.fragment_title_recent)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // For example, selecting position 1 reports "Aisle view".
        analyticsTracker.trackFavourites(tabs[position].second)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
