/*
 * Sets horizontal spacing for home list items. Card items alternate a 12dp left or right margin so
 * that they sit in two columns. Every other item gets 12dp on both sides.
 */
package uk.co.alnolia.raider.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.adapter.HomeAdapter
import uk.co.alnolia.raider.util.ViewHelper

class HomeDecorator : RecyclerView.ItemDecoration() {

    /**
     * Set from the first card position this decorator sees and never reset afterwards, so column
     * parity is always counted from that position.
     */
    private var firstProductIndex: Int? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val defaultMargin = ViewHelper.dpToPixel(view.context, 12f)
        val removeTopMargin = ViewHelper.dpToPixel(view.context, 0f)
        val position = parent.getChildAdapterPosition(view)

        val viewType = parent.adapter?.getItemViewType(position)
        if (viewType == HomeAdapter.ViewType.CARD.ordinal) {
            if (firstProductIndex == null) {
                firstProductIndex = position
            }
            // With the first card at position 3, positions 3 and 5 get a left margin and positions
            // 4 and 6 get a right margin.
            if ((position - (firstProductIndex ?: position)) % 2 == 0) {
                outRect.left = defaultMargin
            } else {
                outRect.right = defaultMargin
            }
        } else {
            if (position == 0) {
                outRect.top = removeTopMargin
            }

            outRect.right = defaultMargin
            outRect.left = defaultMargin
        }
    }
}
