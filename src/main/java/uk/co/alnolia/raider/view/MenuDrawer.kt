/*
 * Builds and runs the app's left-hand navigation drawer. It wires an ActionBarDrawerToggle with a
 * tinted hamburger icon and fills an ExpandableListView with category groups through MenuAdapter.
 * It also adds a header of fixed options: home, login, feedback, support, favourites, track order
 * and account. Assigning categories pushes the list to both the adapter and a LiveData for
 * observers. A tap on a child or a header option records an analytics event, closes the drawer and
 * starts the target activity. refresh() shows or hides header rows from user and order state, and
 * init never calls it.
 */
package uk.co.alnolia.raider.view

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ExpandableListView
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.salomonbrys.kodein.KodeinInjector
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.RaiderApplication
import uk.co.alnolia.raider.activity.AccountActivity
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.FeedbackActivity
import uk.co.alnolia.raider.activity.MyFavouritesActivity
import uk.co.alnolia.raider.activity.RegistrationActivity
import uk.co.alnolia.raider.activity.RootActivity
import uk.co.alnolia.raider.activity.SupportActivity
import uk.co.alnolia.raider.activity.TrackOrderActivity
import uk.co.alnolia.raider.adapter.MenuAdapter
import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.storage.OrderStore
import uk.co.alnolia.raider.storage.UserStore
import uk.co.alnolia.raider.util.IRaiderAnalyticsTracker
import uk.co.alnolia.raider.util.tintDrawable

class MenuDrawer(
    val rootActivity: RootActivity,
    val analyticsTracker: IRaiderAnalyticsTracker,
    val imageLoader: IImageLoader,
    val orderStore: OrderStore,
    val shouldAnimate: Boolean = true
) {

    /**
     * Looked up in the activity's layout during construction, so the activity must have set its
     * content view before this object is created.
     */
    private val drawer: DrawerLayout =
        rootActivity.findViewById<DrawerLayout>(R.id.drawer_layout)

    private val menuAdapter = MenuAdapter(rootActivity, imageLoader)

    /**
     * Both accessibility strings use the same title resource. Beyond acting as the drawer
     * listener, the toggle only handles option items other than home in toggle().
     */
    private val toggle = ActionBarDrawerToggle(
        rootActivity,
        drawer,
        R.string.title_browse,
        R.string.title_browse
    )
    private val categoriesList = drawer.findViewById<ExpandableListView>(R.id.categories)


    /**
     * The initial empty list is assigned to the backing field directly, so neither the adapter nor
     * the LiveData sees it. After construction, each assignment updates the adapter first and then
     * publishes the list.
     */
    var categories: List<Category.Parent> = emptyList()
        set(value) {
            field = value
            menuAdapter.categories = value
            categoryLiveData.value = value
        }
    /**
     * Holds no value until categories is first assigned.
     */
    private val categoryLiveData = MutableLiveData<List<Category.Parent>>()

    /**
     * Read-only view of categoryLiveData. It is set with setValue, so assignments to categories
     * must happen on the main thread.
     */
    val categoriesLiveData: LiveData<List<Category.Parent>>
        get()  { return categoryLiveData }

    /**
     * Filled at the end of init from the application's Kodein context.
     */
    private val injector: KodeinInjector = KodeinInjector()

    init {

        drawer.addDrawerListener(toggle)
        toggle.syncState()
        // The toggle still tracks slide events, but its own drawer icon is turned off so the
        // tinted hamburger set below is shown, and the home button is handled manually in
        // toggle().
        toggle.isDrawerIndicatorEnabled = false

        // If the drawable can't be loaded, no custom indicator is set.
        val up = ContextCompat.getDrawable(rootActivity, R.drawable.icon_hamburger)
        up?.let {
            it.tintDrawable(ContextCompat.getColor(rootActivity, R.color.button_home))
            toggle.setHomeAsUpIndicator(it)
        }


        // The header is not selectable and carries RootActivity.MENU_HEADER as its data. It is
        // added before the adapter is attached, which ListView required on older platform
        // versions.
        categoriesList.addHeaderView(inflateHeader(), RootActivity.MENU_HEADER, false)
        categoriesList.setAdapter(menuAdapter)
        categoriesList.setOnGroupClickListener(
            SingleExpandedGroupClickListener(
                menuAdapter,
                analyticsTracker,
                shouldAnimate
            )
        )

        // Looks up the tapped parent and child by position. Returning true consumes the tap so the
        // list does no default handling.
        categoriesList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val category = menuAdapter.getGroup(groupPosition)
            val subCategory = category.subcategories[childPosition]
            menuAdapter.setSelectedChildCategory(subCategory)
            val intent = Intent(rootActivity, BrowseActivity::class.java)
            // An "All" child is sent retitled with its parent's title, so for a parent "Drinks"
            // BrowseActivity receives a child titled "Drinks" and analytics records "Drinks". Both
            // branches pass the parent's addAll flag.
            if (subCategory.title == "All") {
                intent.putExtra(
                    BrowseActivity.EXTRA_SELECTED_CATEGORY,
                    subCategory.copy(title = category.title)
                )
                intent.putExtra(BrowseActivity.EXTRA_ADD_ALL_ACTIVE, category.addAll)
                analyticsTracker.trackCategoryMenuClicked(category.title)
            } else {
                intent.putExtra(
                    BrowseActivity.EXTRA_SELECTED_CATEGORY,
                    subCategory
                )
                intent.putExtra(BrowseActivity.EXTRA_ADD_ALL_ACTIVE, category.addAll)
                analyticsTracker.trackCategoryMenuClicked(subCategory.title)
            }
            // The activity starts right away here, without the 150 ms delay used for header
            // options.
            closeDrawer()
            rootActivity.startActivityWithSharedToolbar(intent)
            return@setOnChildClickListener true
        }

        //inject kodein
        val app = rootActivity.application as RaiderApplication
        // Injection runs last, after every view and listener has been wired.
        injector.inject(app.kodeinContext)

    }

    /**
     * Lowercases and strips spaces so titles compare loosely: "Fresh Food" becomes "freshfood",
     * and null becomes "".
     */
    private fun normaliseCategoryName(category: String?): String {
        return category?.lowercase()?.replace(" ", "") ?: ""
    }

    /**
     * Matches parent titles ignoring case and spaces, and skips parents with no subcategories. It
     * returns the first child retitled with the parent's title. forEach never stops early, so if
     * several parents match, the last one wins.
     */
    private fun findCategory(category: String): Category.Child? {
        var result: Category.Child? = null
        categories.forEach { item ->
            if (normaliseCategoryName(category) == normaliseCategoryName(item.title) && item.subcategories.isNotEmpty())
                result = item.subcategories[0].copy(title = item.title)
        }
        return result
    }

    /**
     * Does nothing unless a match is found and the hosting activity is a BrowseActivity.
     */
    fun goToCategory(category: String) {
        val subCategory = findCategory(category)
        subCategory?.let {
            if (rootActivity is BrowseActivity) {
                rootActivity.refreshHome(it)
            }
        }
    }

    /**
     * Same rules as findCategory, but the id must match exactly.
     */
    private fun findCategoryById(categoryId: String): Category.Child? {
        var result: Category.Child? = null
        categories.forEach { item ->
            if (categoryId == item.id && item.subcategories.isNotEmpty())
                result = item.subcategories[0].copy(title = item.title)
        }
        return result
    }

    fun goToCategoryId(category: String) {
        if (rootActivity is BrowseActivity) {
            val subCategory = findCategoryById(category)
            subCategory?.let { rootActivity.refreshHome(it) }
        }
    }

    /**
     * A logged-in guest still sees the login row and favourites but not account. A fully logged-in
     * user sees favourites and account, and no login row. Track order appears only while
     * orderStore holds an order.
     */
    fun refresh() {
        val isLoggedIn = UserStore(rootActivity).isLoggedIn
        val isGuest = UserStore(rootActivity).isGuest
        drawer.findViewById<View>(R.id.menu_login_row).visibility =
            if (isLoggedIn && !isGuest) View.GONE else View.VISIBLE
        drawer.findViewById<View>(R.id.track_order_option).visibility =
            if (orderStore.order != null) View.VISIBLE else View.GONE
        drawer.findViewById<View>(R.id.my_favourites_option).visibility =
            if (isLoggedIn) View.VISIBLE else View.GONE
        drawer.findViewById<View>(R.id.account).visibility =
            if (isLoggedIn && !isGuest) View.VISIBLE else View.GONE
    }

    /**
     * The home button opens or closes the drawer directly because the toggle's own indicator is
     * disabled. Every other item goes to ActionBarDrawerToggle, and its result is returned.
     */
    fun toggle(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (isDrawerOpen()) {
                closeDrawer()
            } else {
                openDrawer()
            }
            return true
        }
        return toggle.onOptionsItemSelected(item)
    }

    /**
     * The rows wired here are the same ids that refresh() finds through the drawer once this
     * header is attached.
     */
    private fun inflateHeader(): View {
        val view = LayoutInflater.from(rootActivity)
            .inflate(R.layout.menu_header, null, false)
        view.findViewById<LinearLayout>(R.id.home_option).setOnClickListener {
            goHome()
        }
        view.findViewById<LinearLayout>(R.id.menu_login_row).setOnClickListener {
            closeDrawer()
            val intent = Intent(rootActivity, RegistrationActivity::class.java)
            intent.putExtra(RegistrationActivity.EXTRA_RETURN_TO_BROWSE, true)
            rootActivity.startActivity(intent)
        }
        view.findViewById<LinearLayout>(R.id.feedback_option).setOnClickListener {
            goToFeedback()
        }
        view.findViewById<LinearLayout>(R.id.support).setOnClickListener {
            goToSupport()
        }
        view.findViewById<LinearLayout>(R.id.my_favourites_option).setOnClickListener {
            goToMyFavourites()
        }
        view.findViewById<LinearLayout>(R.id.track_order_option).setOnClickListener {
            goToTrackOrder()
        }
        view.findViewById<LinearLayout>(R.id.account).setOnClickListener {
            goToAccount()
        }
        return view
    }

    /**
     * Collapses every group and clears the selected child so no category stays highlighted. It
     * then starts BrowseActivity with a plain startActivity and the home extra.
     */
    private fun goHome() {
        for (i in 0 until menuAdapter.groupCount) {
            categoriesList.collapseGroup(i)
        }
        menuAdapter.setSelectedChildCategory(null)
        val selectedText = rootActivity.getString(R.string.home)
        analyticsTracker.trackMenuClicked(selectedText)
        closeDrawer()
        val intent = Intent(rootActivity, BrowseActivity::class.java)
        intent.putExtra(BrowseActivity.EXTRA_HOME_SELECTED, "Home")
        rootActivity.startActivity(intent)
    }

    private fun goToFeedback() {
        val selectedText = rootActivity.getString(R.string.title_feedback)
        analyticsTracker.trackMenuClicked(selectedText)

        val intent = Intent(rootActivity, FeedbackActivity::class.java)
        startActivityWithSharedToolbarFromDrawer(intent)
    }

    private fun goToSupport() {
        val selectedText = rootActivity.getString(R.string.customer_support)
        analyticsTracker.trackMenuClicked(selectedText)

        val intent = Intent(rootActivity, SupportActivity::class.java)
        startActivityWithSharedToolbarFromDrawer(intent)
    }

    private fun goToMyFavourites() {
        val selectedText = rootActivity.getString(R.string.my_favourites)
        analyticsTracker.trackMenuClicked(selectedText)

        val intent = Intent(rootActivity, MyFavouritesActivity::class.java)
        startActivityWithSharedToolbarFromDrawer(intent)
    }

    /**
     * Re-reads the order at click time, so if it is gone the tap does nothing.
     */
    private fun goToTrackOrder() {
        val order = orderStore.order
        if (order != null) {

            val selectedText = rootActivity.getString(R.string.track_order)
            analyticsTracker.trackMenuClicked(selectedText)

            val intent = Intent(rootActivity, TrackOrderActivity::class.java)
            intent.putExtra(TrackOrderActivity.EXTRA_ORDER_NUMBER, order.number)
            startActivityWithSharedToolbarFromDrawer(intent)
        }
    }

    private fun goToAccount() {
        val selectedText = rootActivity.getString(R.string.account)
        analyticsTracker.trackMenuClicked(selectedText)

        val intent = Intent(rootActivity, AccountActivity::class.java)
        startActivityWithSharedToolbarFromDrawer(intent)
    }

    private fun isDrawerOpen(): Boolean {
        return drawer.isDrawerOpen(Gravity.LEFT)
    }

    private fun openDrawer() {
        drawer.openDrawer(Gravity.LEFT, true)
    }

    private fun closeDrawer() {
        drawer.closeDrawer(Gravity.LEFT, true)
    }

    /**
     * Starts closing the drawer, then gives the close animation 150 ms to run before the
     * shared-toolbar transition. Handler() binds to the calling thread's looper, so this must be
     * called on a Looper thread.
     */
    fun startActivityWithSharedToolbarFromDrawer(intent: Intent) {
        closeDrawer()
        Handler().postDelayed({ rootActivity.startActivityWithSharedToolbar(intent) }, 150)
    }

    /**
     * Keeps at most one group expanded. onGroupClick always returns true, so the list's default
     * expand and collapse never run.
     */
    private class SingleExpandedGroupClickListener(
        val menuAdapter: MenuAdapter,
        val analyticsTracker: IRaiderAnalyticsTracker,
        val isAnimated: Boolean
    ) : ExpandableListView.OnGroupClickListener {

        override fun onGroupClick(
            parent: ExpandableListView,
            v: View?,
            groupPosition: Int,
            id: Long
        ): Boolean {
            // All changes are posted, so they run after the click returns and in posting order:
            // every collapse before the expand.
            val handler = Handler()
            if (parent.isGroupExpanded(groupPosition)) {
                closeGroup(groupPosition, handler, parent)
            } else {
                // Analytics records only expansions, not collapses.
                analyticsTracker.trackCategoryMenuClicked(menuAdapter.getGroup(groupPosition).title)
                // This also collapses the group about to open. Its expand is posted afterwards, so
                // the group still ends up expanded.
                for (i in 0 until menuAdapter.groupCount) {
                    closeGroup(i, handler, parent)
                }
                expandGroup(groupPosition, handler, parent)
            }
            return true
        }

        /**
         * After expanding, waits 250 ms and then scrolls the group header to the top. The flat
         * position counts the list header and any expanded rows: with the header present and
         * groups 0 and 1 collapsed, group 2 is at position 3.
         */
        private fun expandGroup(groupPosition: Int, handler: Handler, parent: ExpandableListView) {
            handler.post {
                parent.expandGroup(groupPosition, isAnimated)
                handler.postDelayed({
                    val pos =
                        parent.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition))
                    parent.smoothScrollToPositionFromTop(pos, 0)
                }, 250)
            }
        }

        private fun closeGroup(group: Int, handler: Handler, parent: ExpandableListView) {
            handler.post {
                parent.collapseGroup(group)
            }
        }

    }
}
