package uk.co.alnolia.raider.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts an 8dp gap between the items of a vertical list; the first item gets none above it.
 */
class ItemListSpacingDecorator : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = ViewHelper.dpToPixel(view.context, 8f)
        }
    }
}
