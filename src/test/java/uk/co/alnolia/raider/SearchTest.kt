/*
 * Exercises SearchActivity and the search suggestion manager against the test shop server. Typing
 * into the search field drives suggestions, while sending IME_ACTION_SEARCH submits a search. One
 * RecyclerView shows both; results() waits until it holds a non-empty SearchAdapter, then lays it
 * out by hand so that rows are bound before tests read or click them. The deep-link fields on
 * SearchActivity and the server's page size outlive a single test, so reset() restores them after
 * each one. The last two tests call ISearchSuggestionManager directly to pin down its trimming,
 * ordering and caching rules.
 */
package uk.co.alnolia.raider

import android.app.AlertDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uk.co.alnolia.raider.activity.BrowseActivity
import uk.co.alnolia.raider.activity.ProductDetailActivity
import uk.co.alnolia.raider.activity.SearchActivity
import uk.co.alnolia.raider.adapter.SearchAdapter
import uk.co.alnolia.raider.client.ISearchClient
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.managers.ICartManager
import uk.co.alnolia.raider.managers.ISearchSuggestionManager
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.view.ProductRow

@RunWith(RobolectricTestRunner::class)
class SearchTest : ShopTestBase() {
    @After
    fun reset() {
        // Without this, the deep-link flag and sku left by one test would make the next
        // SearchActivity open a product detail, and a changed page size would alter paging.
        server.pageSize = 10
        SearchActivity.bTriggeredFromDeepLink = false
        SearchActivity.deepLinkSkuvalue = ""
    }

    /**
     * The same RecyclerView lists suggestions and then results, depending on which adapter it
     * holds.
     */
    private val SearchActivity.list get() = findViewById<RecyclerView>(R.id.content)

    /**
     * Only sets the text, with no editor action, so it updates suggestions without submitting a
     * search.
     */
    private fun SearchActivity.type(text: String) = findViewById<EditText>(R.id.search_field).setText(text)

    private fun SearchActivity.submit(text: String) {
        type(text)
        // The keyboard's search action is the route by which a term is submitted.
        findViewById<EditText>(R.id.search_field).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * Recent and predictive terms alike, read by their text.
     */
    private fun SearchActivity.suggestions() = searchSuggestionsAdapter.searchTerms.map { it.term }

    /** Lays the list out, which binds its rows. */
    private fun SearchActivity.layOut() {
        // The exact 1080 by 4000 specs give the list a fixed tall box, so every row that fits is
        // created, and getChildAt(0) is the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
    }

    private fun SearchActivity.results(): SearchAdapter {
        // The condition requires the results adapter rather than the suggestions one, holding at
        // least one item.
        waitFor("search results") { list.adapter is SearchAdapter && (list.adapter as SearchAdapter).itemCount > 0 }
        layOut()
        return list.adapter as SearchAdapter
    }

    @Test
    fun typingSuggestsThenSearchShowsResultsAndAddsToBasket() {
        val search = launch(SearchActivity::class.java)
        search.type("milk")
        // One of the predictive suggestions for a typed term is the term itself.
        waitFor("predictive suggestions") { search.suggestions().contains("milk") }
        search.submit("cheddar")
        search.results()
        assertTrue(visibleTexts(search).contains("Mature Cheddar 400g"))
        val row = search.list.getChildAt(0) as ProductRow
        // Add puts one into the shared cart manager, and the row's own quantity label shows 1.
        row.findViewById<View>(R.id.add_button).performClick()
        val cart: ICartManager = app.kodeinContext.instance()
        assertEquals(listOf("Mature Cheddar 400g"), cart.products.map { it.title })
        assertEquals("1", row.findViewById<TextView>(R.id.quantity_label).text.toString())
        // The submitted term is now a recent search.
        search.findViewById<View>(R.id.search_field).performClick()
        // Focusing an empty field lists recent searches only, here just the submitted term.
        search.type("")
        waitFor("recent search") { search.suggestions() == listOf("cheddar") }
    }

    @Test
    fun aWithdrawnProductInTheBasketCannotBeChangedFromItsRow() {
        val search = launch(SearchActivity::class.java)
        // The muffins went into the basket before they were withdrawn.
        val cart: ICartManager = app.kodeinContext.instance()
        // The product goes into the basket directly through the managers, before the search shows
        // it; single() needs exactly one match.
        cart.setQuantity(app.kodeinContext.instance<ISearchClient>().searchProducts("muffins", null).ok().items.single(), 1, "test")
        search.submit("muffins")
        search.results()
        val increment = search.list.getChildAt(0).findViewById<View>(R.id.quantity_control_increment)
        // The withdrawn row hides its increment control, and clicking it anyway leaves the
        // quantity at 1.
        assertTrue(!increment.isShown)
        increment.performClick()
        assertEquals(1, cart.totalQuantity)
    }

    @Test
    fun aSearchWithNoResultsShowsTheEmptyState() {
        val search = launch(SearchActivity::class.java)
        search.submit("caviar")
        val empty = search.findViewById<TextView>(R.id.empty_layout)
        waitFor("empty state") { empty.visibility == View.VISIBLE }
        // The empty state names the term that was searched for.
        assertTrue(empty.text.toString().contains("caviar"))
    }

    @Test
    fun recentSearchesAreListedAndCanBeRemoved() {
        val search = launch(SearchActivity::class.java)
        search.submit("bread")
        search.results()
        search.submit("milk")
        search.results()
        search.findViewById<View>(R.id.search_field).performClick()
        search.type("")
        // Recent searches come newest first.
        waitFor("recent searches") { search.suggestions() == listOf("milk", "bread") }
        search.layOut()
        // Removing the first row's term drops milk and keeps bread.
        search.list.getChildAt(0).findViewById<View>(R.id.remove_search_term).performClick()
        waitFor("milk removed") { search.suggestions() == listOf("bread") }
    }

    @Test
    fun tappingAProductOpensItsDetail() {
        val search = launch(SearchActivity::class.java)
        search.submit("apples")
        search.results()
        search.list.getChildAt(0).performClick()
        val detail = nextActivity(search) as ProductDetailActivity
        val texts = visibleTexts(detail)
        // Passing texts as the message shows what was visible if the title, either price or the
        // description is missing.
        assertTrue(texts.toString(), texts.containsAll(listOf("Gala Apples x6", "£2.20", "£1.80", "Crisp, sweet British apples.")))
        detail.findViewById<View>(R.id.add_button).performClick()
        val cart: ICartManager = app.kodeinContext.instance()
        assertEquals(1, cart.totalQuantity)
    }

    @Test
    fun aDeepLinkedSkuOpensThatProductsDetailButLaterSearchesDoNot() {
        // As RootActivity sets them for a link ".../search?sku=100003".
        SearchActivity.bTriggeredFromDeepLink = true
        // These are set directly on SearchActivity before it starts; reset() clears them after the
        // test.
        SearchActivity.deepLinkSkuvalue = "deeplink&sku=100003"
        val search = launch(SearchActivity::class.java)
        val detail = nextActivity(search) as ProductDetailActivity
        assertTrue(visibleTexts(detail).contains("Strawberries 400g"))
        // Back from the product goes home; a search made later shows its results.
        detail.onBackPressed()
        // Back from the deep-linked detail starts BrowseActivity.
        assertEquals(BrowseActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        // A second SearchActivity, launched without resetting the fields here, shows results and
        // starts no activity.
        val later = launch(SearchActivity::class.java)
        later.submit("apples")
        later.results()
        assertEquals(null, shadowOf(later).nextStartedActivity)
    }

    @Test
    fun scrollingLoadsTheNextPageUntilTheLastOne() {
        // Twelve per page spreads the matches over three pages.
        server.pageSize = 12
        val search = launch(SearchActivity::class.java)
        search.submit("a")
        val adapter = search.results()
        // 26 products answer "a": pages of 12, 12 and 2, each asked for as rows near the end bind.
        waitFor("the last page") { search.layOut(); adapter.itemCount == 26 }
        // The last page carries no next link, so binding its rows asks for nothing more.
        search.layOut()
        settle(500)
        // After a pause there are still 26 distinct ids and 26 items, so no page was fetched twice
        // or past the last.
        assertEquals(26, adapter.products.map { it.id }.distinct().size)
        assertEquals(26, adapter.itemCount)
    }

    @Test
    fun aFailedSearchShowsTheErrorAndOkClosesSearch() {
        val search = launch(SearchActivity::class.java)
        // Only spaces count as nothing to search for; OK on the error dialog closes the whole
        // search screen.
        search.submit("   ")
        waitFor("the error dialog") { visibleTexts(search).contains("Please enter something to search for.") }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("search to close") { search.isFinishing }
    }

    @Test
    fun suggestionsPutRecentTermsFirstAndDropTheirPredictiveTwins() {
        val manager: ISearchSuggestionManager = app.kodeinContext.instance()
        manager.addTerm("Milk ")
        manager.addTerm("bread")
        // Terms are trimmed and lower-cased, so these are one entry; adding milk again moves it
        // ahead of bread.
        manager.addTerm("  MILK")
        assertEquals(listOf("milk", "bread"), (manager.getTerms("") as Result.Valid).value.map { it.term })
        val terms = (manager.getTerms("m") as Result.Valid).value
        // With a prefix, the recent match comes first and the predictive milk is dropped, leaving
        // one milk.
        assertEquals(SearchTerm.RecentSearchTerm("milk"), terms[0])
        assertEquals(1, terms.count { it.term == "milk" })
        assertTrue(terms.drop(1).all { it is SearchTerm.PredictiveSearchTerm && it.term.startsWith("m") })
        // Removal trims and lower-cases in the same way, so " Milk" removes milk.
        manager.removeTerm(" Milk")
        assertEquals(listOf("bread"), (manager.getTerms("") as Result.Valid).value.map { it.term })
    }

    @Test
    fun failedPredictiveTermsAreCachedEmptyAndNotAskedAgain() {
        // No test server answers at this address, so the predictive request fails.
        app.billboardURL = URL("http://127.0.0.1:9/")
        val manager: ISearchSuggestionManager = app.kodeinContext.instance()
        manager.addTerm("milk")
        // The failure still yields the recent term, and the empty predictive list is cached.
        assertEquals(listOf("milk"), (manager.getTerms("m") as Result.Valid).value.map { it.term })
        assertTrue(manager.isCached)
        app.billboardURL = server.billboardUrl()
        // With the working server back, the cached empty list is reused, so no predictive terms
        // appear.
        assertEquals(listOf("milk"), (manager.getTerms("m") as Result.Valid).value.map { it.term })
    }
}
