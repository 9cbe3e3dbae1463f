/*
 * Builds the rows of a single-choice list of delivery slots. Each label is either an ASAP message
 * carrying the promised delivery time from the service configuration, or a start-to-end range of
 * clock times. Slots marked unavailable are shown disabled. isEnabled provides that availability
 * both to getView's styling and to the list, which uses it to decide whether a row can be chosen.
 */
package uk.co.alnolia.raider.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView
import androidx.core.content.ContextCompat
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import uk.co.alnolia.raider.IServiceConfigProvider
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.DeliverySlot
import java.util.Locale

class DeliverySlotsAdapter(
    context: Context,
    val objects: List<DeliverySlot>,
    val serviceConfigProvider: IServiceConfigProvider
) :
    ArrayAdapter<DeliverySlot>(context, R.layout.select_dialog_singlechoice, objects) {

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
        val view = recycledView ?: LayoutInflater.from(context).inflate(
            R.layout.select_dialog_singlechoice,
            parent,
            false
        )
        val textView = view.findViewById<CheckedTextView>(android.R.id.text1)
        val slot = objects[position]
        if (slot.asap) {
            textView.text = context.getString(
                R.string.deliver_slot_picker_asap,
                serviceConfigProvider.serviceConfig.promisedDeliveryTime
            )
        } else {
            // Times must match yyyy-MM-dd HH:mm:ssZ with a numeric offset such as +0100, or
            // parsing throws. Joda moves the parsed instant into the default time zone, so
            // 14:30:00+0000 prints as 14:30 only when that zone's offset is zero.
            val startTime = DateTime.parse(
                slot.startTime,
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ")
            )
                .toString("HH:mm", Locale.UK)
            val endTime = DateTime.parse(
                slot.endTime,
                DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ")
            ).toString("HH:mm", Locale.UK)
            textView.text =
                context.getString(R.string.deliver_slot_picker_from_to, startTime, endTime)
        }
        // Unavailable slots are greyed out and struck through
        if (isEnabled(position)) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text))
            // Views are recycled, so both branches reset colour, strike flag and enabled state.
            // Masking with inv() clears only the strike bit and keeps the other paint flags.
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            view.isEnabled = true
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.text_disabled))
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            view.isEnabled = false
        }
        return view
    }

    /**
     * Reads availability straight from objects by position, so a position outside the list throws.
     */
    override fun isEnabled(position: Int): Boolean {
        return objects[position].available
    }

}
