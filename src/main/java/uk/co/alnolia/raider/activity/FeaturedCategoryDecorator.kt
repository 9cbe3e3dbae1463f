/*
 * Gives card items in a product grid a 12dp margin on their outer side and, for the first few
 * positions, on top. Items of other view types, and position 0, get no offsets.
 */
package uk.co.alnolia.raider.activity

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import uk.co.alnolia.raider.adapter.ProductGridAdapter
import uk.co.alnolia.raider.util.ViewHelper

/**
 * Decorator that adds margins around product cards in a two-column grid.
 */
class FeaturedCategoryDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State) {
        val margin = ViewHelper.dpToPixel(view.context, 12f)
        val position = parent.getChildAdapterPosition(view)
        // Position 0 is skipped even when it is a card.
        if (parent.adapter?.getItemViewType(position) == ProductGridAdapter.ViewType.CARD.ordinal
                && position != 0) {
            // Parity picks the side: positions 1 and 3 get a right margin, 2 and 4 a left one.
            if (position % 2 == 0) { // even
                outRect.left = margin
            } else { // odd
                outRect.right = margin
            }
            // Only positions 1 to 3 get the top margin.
            if (position <= 3) { // top rows only
                outRect.top = margin
            }
        }
    }
}
