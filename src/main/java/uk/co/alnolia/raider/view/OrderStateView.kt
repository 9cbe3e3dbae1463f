/*
 * Draws one step of an order's progress timeline. The abstract LinearLayout inflates the shared
 * order_state layout and caches its title, time, store, circle, icon and line views. Subclasses
 * supply the active and inactive icon resources and implement setOrder, which fills in text and
 * assigns isActive. That assignment restyles every cached view at once. Each constructor binds the
 * cached views, so they are ready before any subclass calls setOrder.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.InProgressOrder
import java.util.Locale

abstract class OrderStateView : LinearLayout {
    /**
     * The setter restyles only when assigned, so until then the views keep the layout's own
     * styling even though the field reads false. Inactive hides the time and greys the text, pip,
     * icon and connector line.
     */
    var isActive: Boolean = false
        protected set(value) {
            if (value) {
                title.setTextColor(ContextCompat.getColor(context, R.color.text))
                time.setTextColor(ContextCompat.getColor(context, R.color.text))
                time.visibility = View.VISIBLE
                circle.background = ContextCompat.getDrawable(context, R.drawable.primary_oval_pip)
                icon.setImageResource(activeIcon)
                store.setTextColor(ContextCompat.getColor(context, R.color.text))
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.primary))
            } else {
                title.setTextColor(ContextCompat.getColor(context, R.color.text_order_state))
                time.setTextColor(ContextCompat.getColor(context, R.color.text_order_state))
                time.visibility = View.GONE
                circle.background = ContextCompat.getDrawable(context, R.drawable.grey_oval_pip)
                icon.setImageResource(inactiveIcon)
                store.setTextColor(ContextCompat.getColor(context, R.color.text_order_state))
                line.setBackgroundColor(ContextCompat.getColor(context, R.color.text_order_state))
            }
            field = value
        }

    lateinit var title: TextView
    lateinit var time: TextView
    lateinit var store: TextView
    lateinit var circle: View
    lateinit var icon: ImageView
    lateinit var line: View

    abstract val activeIcon: Int

    abstract val inactiveIcon: Int

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Runs from every constructor before subclass property initialisers, so it must not touch
     * activeIcon or inactiveIcon.
     */
    private fun init() {
        inflate(context, R.layout.order_state, this)
        title = findViewById(R.id.title)
        time = findViewById(R.id.time)
        store = findViewById(R.id.store)
        circle = findViewById<View>(R.id.circle)
        icon = findViewById(R.id.icon)
        line = findViewById<View>(R.id.line)
    }

    abstract fun setOrder(order: InProgressOrder)

    /**
     * Turns a timestamp with hour 14, minute 05 and a numeric offset into "14:05", and turns null
     * into "??:??". Joda returns the parsed instant in the default zone, so the hours are local. A
     * string that does not match the pattern makes parse throw.
     */
    protected fun parseDateFromTime(date: String?): String {
        return date?.let {
            DateTime.parse(it, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ"))
                    .toString("HH:mm", Locale.UK)
        } ?: "??:??"
    }
}
