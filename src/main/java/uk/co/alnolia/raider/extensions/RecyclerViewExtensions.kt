/*
 * Adds RecyclerView helpers to reset the adapter and to leave exactly one item decoration.
 */
package uk.co.alnolia.raider.extensions

import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView.ViewHolder> RecyclerView.switchAdapter(newAdapter: RecyclerView.Adapter<T>) {
    // The adapter is cleared before the new one is assigned.
    this.adapter = null
    this.adapter = newAdapter
}

fun RecyclerView.removeDecorators() {
    while (this.itemDecorationCount > 0) {
        // Index 0 is removed each pass, so the loop ends once the count reaches zero.
        this.removeItemDecorationAt(0)
    }
}

fun RecyclerView.replaceDecorator(decorator: RecyclerView.ItemDecoration) {
    this.removeDecorators()
    this.addItemDecoration(decorator)
}
