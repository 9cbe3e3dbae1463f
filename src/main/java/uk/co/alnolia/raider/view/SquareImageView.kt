/*
 * A square image view: it keeps the platform's normal measurement for the width and then forces
 * the height to match it, so a grid or list cell of any width shows a square image.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose height always equals its measured width.
 */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super.onMeasure so measuredWidth already holds the width the parent allowed.
        // Whatever height the spec asked for is dropped; a 300 px wide view is reported as 300 by
        // 300.
        setMeasuredDimension(measuredWidth, measuredWidth)
    }
}
