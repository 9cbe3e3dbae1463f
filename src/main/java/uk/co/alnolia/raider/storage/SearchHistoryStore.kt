/*
 * Keeps search terms as one JSON array in the default shared preferences, newest first. Every
 * change reads the whole list, edits a mutable copy and writes all of it back.
 */
package uk.co.alnolia.raider.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.google.gson.Gson

class SearchHistoryStore(context: Context) : ISearchHistoryStore {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * A missing key passes null to Gson, which returns null, so the caller gets an empty list.
     */
    override fun getTerms() =
            (Gson().fromJson<List<String>>(preferences.getString(KEY_SEARCH_DATA, null), List::class.java) ?: emptyList())

    /**
     * An existing term moves to the front instead of appearing twice, so [a, b, c] plus b gives
     * [b, a, c]. The list has no size cap.
     */
    override fun addTerm(term: String) {
        val terms = removeTermFromList(term)

        terms.add(0, term)

        preferences
                .edit()
                .putString(KEY_SEARCH_DATA, Gson().toJson(terms))
                .apply()
    }

    override fun removeTerm(term: String) {
        val terms = removeTermFromList(term)

        preferences
                .edit()
                .putString(KEY_SEARCH_DATA, Gson().toJson(terms))
                .apply()
    }

    private fun removeTermFromList(term: String): MutableList<String> {
        val terms = getTerms().asSequence().toMutableList()

        terms.remove(term)

        return terms
    }

    companion object {
        const val KEY_SEARCH_DATA = "search_data"
    }
}
