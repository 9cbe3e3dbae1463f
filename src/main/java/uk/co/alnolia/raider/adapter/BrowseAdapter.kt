/*
 * Base RecyclerView adapter whose subclasses must provide clearItems.
 */
package uk.co.alnolia.raider.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class BrowseAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    abstract fun clearItems()
}
