/*
 * Supplies country names to an adapter view. It reads Countries.list directly rather than the
 * ArrayAdapter's own items, and writes each name into the R.id.address TextView of the given
 * layout.
 */
package uk.co.alnolia.raider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Countries
import uk.co.alnolia.raider.domain.Country

class CountriesAdapter(context: Context, val layout: Int) :
    ArrayAdapter<Country>(context, layout) {

    /**
     * Both the count and the rows come from Countries.list, so position n shows the nth country.
     * Recycled views are reused, and only their text is replaced.
     */
    override fun getCount(): Int {
        return Countries.list.size
    }

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
        val view = recycledView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        view.findViewById<TextView>(R.id.address).text = Countries.list[position].name
        return view
    }
}
