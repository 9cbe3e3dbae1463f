/*
 * Tints a drawable through DrawableCompat, using SRC_ATOP so that the colour covers only the
 * drawable's opaque pixels.
 */
package uk.co.alnolia.raider.util

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tintDrawable(@ColorInt tint: Int) {
    val wrapped = DrawableCompat.wrap(this)

    DrawableCompat.setTint(wrapped, tint)
    DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_ATOP)
}
