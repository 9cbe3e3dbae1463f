/*
 * Shows a list of search terms as rows, inflating search_row for each. Terms of type RECENT get a
 * visible remove button, bold text and no left padding; every other type hides that button, uses
 * normal weight and is indented 16dp. Tapping a row passes the term and its type to
 * onSearchTermClicked, and tapping the remove button passes the term to onRemoveSearchTermClicked.
 * Both callbacks may be null, and then the taps do nothing.
 */
package uk.co.alnolia.raider.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.SearchTerm
import uk.co.alnolia.raider.domain.SearchTermType
import uk.co.alnolia.raider.util.ViewHelper

class SearchSuggestionsAdapter(
    val activity: Activity,
    searchTerms: List<SearchTerm>,
    private val onSearchTermClicked: ((SearchTerm, SearchTermType) -> Unit)?,
    private val onRemoveSearchTermClicked: ((SearchTerm) -> Unit)?,
) : RecyclerView.Adapter<SearchSuggestionsAdapter.ViewHolder>() {
    var searchTerms: List<SearchTerm> = searchTerms
        set(value) {
            field = value
            // No diff is computed, so assigning any new list, even an equal one, rebinds every
            // visible row.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.search_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = searchTerms.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        val view: View = holder.view
        val searchItem = searchTerms[position]

        val searchedName: TextView = view.findViewById(R.id.search_term)
        val removeSearchItem: ImageView = view.findViewById(R.id.remove_search_term)
        searchedName.text = searchItem.term
        // Rows are recycled, so both branches set visibility, typeface and padding. Without the
        // else branch, a row reused from a recent term would keep its bold text and remove button.
        if (searchItem.type == SearchTermType.RECENT) {
            removeSearchItem.setOnClickListener { onRemoveSearchTermClicked?.invoke(searchItem) }
            removeSearchItem.visibility = View.VISIBLE

            // Adjust padding and text style for previously searched items
            searchedName.setTypeface(searchedName.typeface, Typeface.BOLD)
            searchedName.setPadding(0, 0, 0, 0)
        } else {
            removeSearchItem.visibility = View.GONE

            // Typeface.create with NORMAL builds a non-bold face from the current one. A bold
            // style left by a recycled recent row is cleared here rather than kept.
            searchedName.setTypeface(Typeface.create(searchedName.typeface, Typeface.NORMAL))
            searchedName.setPadding(ViewHelper.dpToPixel(view.context, 16f), 0, 0, 0)
        }

        // The listener captures this position's searchItem, so every rebind replaces it and a
        // recycled row never reports a stale term.
        view.setOnClickListener {
            onSearchTermClicked?.invoke(searchItem, searchItem.type)
        }
    }

    class ViewHolder(
        val view: View,
    ) : RecyclerView.ViewHolder(view)
}
