/*
 * Spaces card items in a RecyclerView grid by 12dp; items of any other view type keep zero
 * offsets.
 */
package uk.co.alnolia.raider.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.adapter.ProductGridAdapter
import uk.co.alnolia.raider.util.ViewHelper

class CategoryDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val context = view.context
        val offset = ViewHelper.dpToPixel(context, 12f)
        val position = parent.getChildAdapterPosition(view)
        val viewType = parent.adapter?.getItemViewType(position)
        if (viewType == ProductGridAdapter.ViewType.CARD.ordinal) {
            // Positions 0, 1 and 2 all get a top gap.
            if (position <= 2) {
                outRect.top = offset
            }
            // Even positions such as 4 get a right gap, odd ones such as 5 a left gap.
            if (position % 2 == 0) {
                outRect.right = offset
            } else {
                outRect.left = offset
            }
        }
    }
}
