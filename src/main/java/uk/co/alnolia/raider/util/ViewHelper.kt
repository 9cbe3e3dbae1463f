package uk.co.alnolia.raider.util

import android.content.Context

object ViewHelper {
    /**
     * Whole pixels for a dp value at the screen's density; a fractional pixel is dropped.
     */
    fun dpToPixel(context: Context, dp: Float): Int {
        return Dimensions.dpToPX(context, dp).toInt()
    }
}
