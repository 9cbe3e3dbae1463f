package uk.co.alnolia.raider.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.adapter.FeatureTileGridAdapter
import uk.co.alnolia.raider.util.ViewHelper

/**
 * Spaces the product cards of the feature tile grid. The header at position 0 spans the row, so
 * odd positions are the left column and even positions the right one.
 */
class FeatureTileProductDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val margin = ViewHelper.dpToPixel(view.context, 12f)
        val position = parent.getChildAdapterPosition(view)
        if (parent.adapter?.getItemViewType(position) == FeatureTileGridAdapter.ViewType.CARD.ordinal) {
            if (position % 2 == 1) {
                outRect.right = margin
            } else {
                outRect.left = margin
            }
            // Only the first row of cards gets a top margin.
            if (position <= FeatureTileActivity.PRODUCTS_PER_ROW) {
                outRect.top = margin
            }
        }
    }
}
