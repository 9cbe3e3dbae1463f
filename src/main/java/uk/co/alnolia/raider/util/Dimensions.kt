/*
 * Converts density-independent pixels to pixels using the context's display metrics; for example,
 * 8dp is 16px at density 2.
 */
package uk.co.alnolia.raider.util

import android.content.Context
import android.util.TypedValue

object Dimensions {
    fun dpToPX(context: Context, valueInDp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, context.resources.displayMetrics)
    }
}
