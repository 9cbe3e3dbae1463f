/*
 * A dialog with no title bar and a transparent window background, so the alert layout draws its
 * own frame. It shows the given title, an HTML-formatted body and an icon, and its close button
 * dismisses it.
 */
package uk.co.alnolia.raider.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.activity.RaiderActivity

class RaiderAlert(private val context: RaiderActivity, val title: String, val body: String, val icon: Drawable?) : Dialog(context) {
    /**
     * Exposes the constructor's activity as its RaiderActivity type.
     */
    val raiderActivity: RaiderActivity
        get() = context

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.alert)

        findViewById<TextView>(R.id.alert_title).text = title

        findViewById<TextView>(R.id.alert_message).text = when {
            // API 24 and later use the flagged fromHtml, and older versions use the
            // single-argument form.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY)
            else                                           -> Html.fromHtml(body)
        }

        // A null icon leaves the image view empty.
        findViewById<ImageView>(R.id.alert_image).setImageDrawable(icon)

        val closeButton = findViewById<Button>(R.id.alertCloseButton)
        closeButton.setOnClickListener { dismiss() }
    }
}
