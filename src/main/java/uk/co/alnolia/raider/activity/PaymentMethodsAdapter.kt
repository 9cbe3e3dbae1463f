/*
 * Fills each payment method row with a display name and an icon, reusing recycled rows when it
 * can.
 */
package uk.co.alnolia.raider.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.icon

internal class PaymentMethodsAdapter(
    context: Context,
    val resource: Int,
    val objects: List<PaymentMethod>
) :
    ArrayAdapter<PaymentMethod>(context, resource, objects) {

    override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
        // Inflated without attaching to the parent, because the list attaches the returned view
        // itself.
        val view = recycledView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        view.findViewById<TextView>(R.id.payment_method_name).text =
            objects[position].let {
                // Cards read as "ending " plus their name, e.g. "ending 1234"; every other method
                // shows its name unchanged.
                when (it) {
                    is PaymentMethod.Card -> "ending ${it.name}"
                    else -> it.name
                }
            }
        view.findViewById<ImageView>(R.id.payment_method_icon)
            .setImageDrawable(ContextCompat.getDrawable(context, objects[position].icon()))
        return view
    }
}
