/*
 * Fades and counter-slides the two message texts on each onboarding page as the pager scrolls. A
 * page is fully opaque at position 0 and invisible when it is one page away or more.
 */
package uk.co.alnolia.raider.activity.onboarding

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import uk.co.alnolia.raider.R

class FadePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val messageView = view.findViewById<TextView>(R.id.onboarding_message)
        val secondMessageView = view.findViewById<TextView>(R.id.onboarding_message_1)

        // For example, at position 0.25 the text shifts by -0.25 × its own width, against the
        // slide, and its alpha becomes 0.75.
        messageView.translationX = -position * messageView.width
        secondMessageView.translationX = -position * secondMessageView.width
        if (position <= -1.0f || position >= 1.0f) {
            messageView.alpha = 0.0f
            secondMessageView.alpha = 0.0f
        } else if (position == 0.0f) {
            messageView.alpha = 1.0f
            secondMessageView.alpha = 1.0f
        } else {
            messageView.alpha = 1.0f - Math.abs(position)
            secondMessageView.alpha = 1.0f - Math.abs(position)
        }
    }
}
