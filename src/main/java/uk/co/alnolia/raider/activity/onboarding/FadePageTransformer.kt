package uk.co.alnolia.raider.activity.onboarding

import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import uk.co.alnolia.raider.R

class FadePageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val textView = view.findViewById<TextView>(R.id.onboarding_message)
        val textView1 = view.findViewById<TextView>(R.id.onboarding_message_1)

        // Shifting the text against the page's own slide keeps it in place, so the message fades
        // rather than slides.
        textView.translationX = -position * textView.width
        textView1.translationX = -position * textView1.width
        if (position <= -1.0f || position >= 1.0f) {
            textView.alpha = 0.0f
            textView1.alpha = 0.0f
        } else if (position == 0.0f) {
            textView.alpha = 1.0f
            textView1.alpha = 1.0f
        } else {
            // Alpha falls linearly with distance from centre, e.g. position 0.25 gives alpha 0.75.
            textView.alpha = 1.0f - Math.abs(position)
            textView1.alpha = 1.0f - Math.abs(position)
        }
    }
}
