/*
 * Infers soft keyboard visibility from changes in height between measure passes. A shorter
 * measured height reports true, a taller one reports false, and an unchanged height reports
 * nothing.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class KeyboardAwareLinearLayout : LinearLayout {
    /**
     * Starts at 0, so the first measure with any positive height reports false.
     */
    private var oldHeight = 0

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    var onKeyboardVisibilityChange: ((KeyboardAwareLinearLayout, Boolean) -> Unit)? = null

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newHeight = MeasureSpec.getSize(heightMeasureSpec)

        if (newHeight > oldHeight) {
            onKeyboardVisibilityChange?.invoke(this, false)
        } else if (newHeight < oldHeight) {
            onKeyboardVisibilityChange?.invoke(this, true)
        }

        oldHeight = newHeight

        // The callback runs during measurement, before this layout has measured its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
