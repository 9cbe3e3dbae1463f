/*
 * Runs a product search screen: while the field has focus it lists stored search terms filtered by
 * the typed text, and on submit it fetches products and swaps the same RecyclerView over to a
 * results list. Field events and the clear button lead to switchToSearchSuggestions and
 * setFilteredPreviousSearchTerms, which feed the suggestions adapter. A submit goes through
 * submitSearchTerm to the search client and then to the products adapter. When that adapter
 * reaches its end it calls back into onScrolledToEndOfProducts, which keeps paging while
 * nextPageURL is non-null. Keyboard visibility and onStop post sticky events that hide or show the
 * running total bar.
 */
package uk.co.alnolia.raider.activity

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import java.net.URL
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.IImageLoader
import uk.co.alnolia.raider.adapter.SearchAdapter
import uk.co.alnolia.raider.adapter.SearchSuggestionsAdapter
import uk.co.alnolia.raider.client.ISearchClient
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.domain.SearchTermType
import uk.co.alnolia.raider.extensions.switchAdapter
import uk.co.alnolia.raider.fragment.AgeRestrictedFragment
import uk.co.alnolia.raider.fragment.RunningTotalBar
import uk.co.alnolia.raider.managers.CartEvent
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.managers.ISearchSuggestionManager
import uk.co.alnolia.raider.util.CancelPreviousTaskManager
import uk.co.alnolia.raider.util.Dimensions
import uk.co.alnolia.raider.util.IRaiderEventBus
import uk.co.alnolia.raider.util.ItemListSpacingDecorator
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.KeyboardAwareLinearLayout

class SearchActivity : RaiderActivity() {

    override var screenName = "Search"
    private val eventBus: IRaiderEventBus by instance()
    private val imageLoader: IImageLoader by instance()
    private val searchClient: ISearchClient by instance()
    val cartManager: ICartManager by instance()
    private val searchSuggestionManager: ISearchSuggestionManager by instance()
    /**
     * The first search and every next-page request are passed this same instance.
     */
    private val searchTaskManager = CancelPreviousTaskManager()
    /**
     * Added only when results are shown and removed again when suggestions are shown.
     */
    private val searchListDecorator = ItemListSpacingDecorator()

    private val searchRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.content) }
    private val emptyView: TextView by lazy { findViewById<TextView>(R.id.empty_layout) }
    private val searchField: EditText by lazy { findViewById<EditText>(R.id.search_field) }
    /**
     * Assigned only after a valid search result, and read only inside that same callback.
     */
    private lateinit var filteredProducts: List<Product>
    /**
     * Holds the URL of the next result page, and null means there are no more pages to load.
     */
    private var nextPageURL: URL? = null
    private lateinit var productsAdapter: SearchAdapter
    lateinit var searchSuggestionsAdapter: SearchSuggestionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search)

        getRunningTotalBar().setOnClickActionToViewBasket(this)
        enableHomeButton()

        searchField.requestFocus()

        // Only the keyboard's search action submits; returning false for any other action leaves
        // it to the default handling.
        searchField.setOnEditorActionListener { editTextView, actionId, event ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    submitSearchTerm(SearchTerm.UserSearchTerm(editTextView.editableText.toString()), SearchTermType.USER)
                    true
                }
                else -> false
            }
        }

        searchField.setOnClickListener {
            switchToSearchSuggestions()
        }

        // Losing focus does nothing; gaining focus clears the empty and spinner state and shows
        // suggestions again.
        searchField.onFocusChangeListener = View.OnFocusChangeListener { _, state ->
            // Only trigger update if search field has the focus
            if (state) {
                dismissSpinner()
                switchToSearchSuggestions()
            }
        }

        // Every edit re-filters the suggestions, including the programmatic setText in
        // submitSearchTerm.
        searchField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                setFilteredPreviousSearchTerms(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Clearing the field also empties the product list, so old results do not reappear later.
        val cleanSearchBoxView = findViewById<ImageView>(R.id.toolbar_icon_cross)
        cleanSearchBoxView.setOnClickListener {
            searchField.setText("")
            productsAdapter.products = listOf()
            switchToSearchSuggestions()
            dismissSpinner()
        }

        val searchContainer = findViewById<KeyboardAwareLinearLayout>(R.id.search_container)
        // The event is posted sticky, so a bar that subscribes later still picks up the latest
        // visibility.
        searchContainer.onKeyboardVisibilityChange = { _, keyboardVisible ->
            eventBus.postSticky(CartEvent.ChangeRunningTotalBarVisibility(!keyboardVisible))
        }

        // The end-of-list callback is how the adapter asks for the next page.
        productsAdapter = SearchAdapter(this, R.layout.product_row, emptyList(), cartManager, imageLoader, ::onScrolledToEndOfProducts)

        // A tapped suggestion is submitted like a typed term, and a delete removes it and
        // refreshes the list.
        searchSuggestionsAdapter = SearchSuggestionsAdapter(this, emptyList(), this::submitSearchTerm, this::deleteSearchTerm)

        val searchLayoutManager = LinearLayoutManager(this)
        searchLayoutManager.orientation = LinearLayoutManager.VERTICAL
        searchRecyclerView.layoutManager = searchLayoutManager
        switchToSearchSuggestions()


        // display appropriate product, if the search activity was triggered from the deep link
        if(bTriggeredFromDeepLink)
        {
            // The stored value must contain "=", and the text after the first one is searched; for
            // example "sku=12345" searches "12345". With no "=", index 1 does not exist and this
            // throws.
            var skuParts = deepLinkSkuvalue.split("=")
            submitSearchTerm(SearchTerm.UserSearchTerm(skuParts[1]), SearchTermType.USER)
        }
    }

    private fun switchToSearchSuggestions() {
        // Suggestions are drawn without the result spacing and with zero padding, unlike the 16dp
        // used for results.
        searchRecyclerView.switchAdapter(searchSuggestionsAdapter)
        searchRecyclerView.removeItemDecoration(searchListDecorator)
        setFilteredPreviousSearchTerms(searchField.text.toString())
        searchRecyclerView.setPadding(0, 0, 0, 0)
    }

    /**
     * If the terms are already cached the lookup runs with no dialog; otherwise a loading dialog
     * blocks until the future completes. On a non-valid result the adapter keeps its previous
     * terms.
     */
    private fun setFilteredPreviousSearchTerms(filter: String) {
        if (searchSuggestionManager.isCached) {
            future { searchSuggestionManager.getTerms(filter) }
                .thenOnUI(this) { result ->
                    if (result is Result.Valid) {
                        searchSuggestionsAdapter.searchTerms = result.value
                    }
                }
        } else {
            val dialog = createProgressDialog(getString(R.string.loading))
            dialog.show()

            future { searchSuggestionManager.getTerms(filter) }
                .thenOnUI(this) { result ->
                    dialog.dismiss()
                    if (result is Result.Valid) {
                        searchSuggestionsAdapter.searchTerms = result.value
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds the product rows when the screen comes back to the foreground.
        productsAdapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Restores the bar on leaving, because the keyboard listener may have left it hidden.
        eventBus.postSticky(CartEvent.ChangeRunningTotalBarVisibility(true))
    }

    fun submitSearchTerm(term: SearchTerm, searchTermType: SearchTermType) {
        // Clearing focus here means the next tap or focus on the field switches back to
        // suggestions.
        dismissKeyboard()
        searchField.setText(term.term)
        searchField.clearFocus()
        showProgressSpinner()
        // The token is read at submit time and passed to the background call.
        val authToken = userStoreProvider.userStore.userAuthentication

        future(listOf(searchTaskManager)) { searchClient.searchProducts(term.term, authToken) }
            .thenOnUI(this) { result ->
                if (result is Result.Valid) {
                    // Only a successful search is stored as a suggestion.
                    searchSuggestionManager.addTerm(term.term)
                    nextPageURL = result.value.nextPageURL
                    // Items without an image URL are dropped, so 10 results with 3 missing images
                    // show 7 rows. The empty message and the rows use this filtered list, while
                    // the deep link and analytics use the full list.
                    filteredProducts = result.value.items.filter { !it.imageURL.isNullOrEmpty() }

                    // open the details of the first returned product when triggered from the deep link
                    if(bTriggeredFromDeepLink && result.value.items.isNotEmpty()) {
                        val intent = ProductDetailActivity.intent(applicationContext, result.value.items[0])
                        startActivity(intent)
                    }

                    if (filteredProducts.isEmpty()) {
                        // API 24 and above needs the flags overload; older versions use the
                        // single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            emptyView.text = Html.fromHtml(getString(R.string.search_empty_message,
                                term.term), Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            emptyView.text = Html.fromHtml(getString(R.string.search_empty_message,
                                term.term))
                        }
                        displayEmptyState()
                    } else {
                        productsAdapter.analyticsReferrer = getAnalyticsReferrer(searchTermType)
                        searchRecyclerView.switchAdapter(productsAdapter)
                        // 16dp is converted to pixels for the top and bottom padding of the
                        // results list.
                        val padding = Dimensions.dpToPX(this, 16f).toInt()
                        searchRecyclerView.setPadding(0, padding, 0, padding)
                        searchRecyclerView.addItemDecoration(searchListDecorator)
                        productsAdapter.products = filteredProducts
                        searchRecyclerView.scrollToPosition(0)
                        dismissSpinner()
                    }
                    // Reports whether the unfiltered results had any items.
                    addToGA(result.value.items, term)
                } else if (result is Result.Error) {
                    // Confirming the error dialog closes the whole screen, not only the dialog.
                    val errorDialog = createErrorDialog(result.error.message)
                    errorDialog.setPositiveButton(getString(R.string.ok) ,{ _, _ ->
                        finish()
                    }).show()
                    dismissSpinner()
                }
            }
    }

    private fun displayEmptyState() {
        // The empty message replaces the list and the spinner.
        emptyView.visibility = View.VISIBLE
        searchRecyclerView.visibility = View.INVISIBLE
        findViewById<View>(R.id.spinner).visibility = View.INVISIBLE
    }

    private fun dismissSpinner() {
        // This hides both the spinner and the empty message and shows the list, whichever adapter
        // it holds.
        emptyView.visibility = View.INVISIBLE
        searchRecyclerView.visibility = View.VISIBLE
        findViewById<View>(R.id.spinner).visibility = View.INVISIBLE
    }

    private fun getAnalyticsReferrer(searchTermType: SearchTermType): String {
        // Each search term type maps to the referrer string that the products adapter reports.
        return when (searchTermType) {
            SearchTermType.USER -> "search"
            SearchTermType.RECENT -> "search recent"
            SearchTermType.PREDICTIVE -> "search predicted"
        }
    }

    fun deleteSearchTerm(term: SearchTerm) {
        // Refreshes the list after removal so it still matches the current field text.
        searchSuggestionManager.removeTerm(term.term)
        setFilteredPreviousSearchTerms(searchField.text.toString())
    }

    fun onScrolledToEndOfProducts(adapter: SearchAdapter) {
        // A null URL means the last page has been reached, so nothing is requested.
        val nextURL = nextPageURL ?: return
        loadNextProductPage(nextURL, adapter)
    }

    private fun loadNextProductPage(nextPageURL: URL, adapter: SearchAdapter) {
        val authToken = userStoreProvider.userStore.userAuthentication

        // The callback adds to the adapter passed in, not to the productsAdapter field.
        future(listOf(searchTaskManager)) { searchClient.nextPage(nextPageURL, authToken) }
            .thenOnUI(this) { result ->
                if (result is Result.Valid) {
                    // Replacing the URL advances paging, and a null value stops further loads.
                    this.nextPageURL = result.value.nextPageURL
                    // Unlike the first page, items without images are not filtered out here.
                    adapter.addProducts(result.value.items)
                }
            }
    }

    private fun addToGA(products: List<Product>, searchTerm: SearchTerm) {
        analyticsTracker.searchedProducts(searchTerm, products.isNotEmpty())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar home button acts as back, and every item is reported as handled.
            android.R.id.home -> onBackPressed()
        }
        return true
    }

    /**
     * With no thread mode this runs on the posting thread, while the two handlers below are
     * delivered on the main thread.
     */
    @Subscribe
    fun handleBasketLimitReached(event: CartEvent.BasketLimitedReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTagLimitReached(event: CartEvent.TagLimitReached) {
        event.dialog(this).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showAgeRestrictedDialog(event: CartEvent.AgeRestrictedNotification) {
        // The event's accept action is handed to the dialog fragment.
        val ageRestrictedFragment = AgeRestrictedFragment(event.onAccept)
        ageRestrictedFragment.show(supportFragmentManager, ageRestrictedFragment.tag)
    }

    private fun getRunningTotalBar(): RunningTotalBar {
        // The bar is looked up through the framework fragmentManager, not supportFragmentManager,
        // and the cast throws if the found fragment is not a RunningTotalBar.
        return fragmentManager.findFragmentById(R.id.running_total_bar) as RunningTotalBar
    }
    /**
     * These companion fields are shared by every instance and must be set before onCreate runs for
     * the deep link branch to take effect.
     */
    companion object {

        // Set when the search was opened from a deep link
        var bTriggeredFromDeepLink: Boolean = false

        // Hold the extracted SKU value from the deep link
        var deepLinkSkuvalue: String = ""

    }
}
