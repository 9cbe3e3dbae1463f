/*
 * Lists user addresses in a RecyclerView. Each row shows the formatted name and address, an
 * optional formatted mobile number and a radio button for the default address. Tapping a radio
 * button stores its position in lastCheckedPosition and reports the previous and new positions to
 * the AdapterOnClickListener, which handles any change to the data. With exactly one address the
 * radio button is hidden and that address's postcode is passed back through postCodeUpdate.
 */
package uk.co.alnolia.raider.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.view.formatAddress
import uk.co.alnolia.raider.view.formatMobileNumber

class AddressesAdapter(
    context: Context,
    objects: List<UserAddress>,
    var adapterOnClickListener: AdapterOnClickListener
) :
    RecyclerView.Adapter<AddressesAdapter.AddressViewHolder>() {
    var addressList: List<UserAddress>
    /**
     * A value of -1 means no row has been tapped yet. Every view holder shares this field through
     * the inner class, and rows read it again when they are bound.
     */
    var lastCheckedPosition = -1
    var context: Context

    init {
        this.context = context
        addressList = objects
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AddressViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.address_row, parent, false)
        return AddressViewHolder(view)
    }

    override fun getItemCount(): Int {
        return addressList.size
    }

    override fun onBindViewHolder(
        holder: AddressViewHolder,
        position: Int
    ) {
        val address = addressList[position]
        // With a single address the radio button is set to INVISIBLE, so it still takes up its
        // space in the row layout.
        if (addressList.size == 1) {
            holder.defaultAddress.visibility = View.INVISIBLE
            holder.fullAddress.text = formatAddress(
                address.firstName,
                address.lastName,
                address.line1,
                address.line2, address.city,
                address.postcode)
            holder.contactNumber.text = if (address.mobilePhoneNumber != null) address.mobilePhoneNumber!!.formatMobileNumber() else null
            // This runs on every bind of the row, so the listener can receive the same postcode
            // again after any rebind, such as notifyDataSetChanged.
            adapterOnClickListener.postCodeUpdate(address.postcode)
        } else {
            holder.defaultAddress.visibility = View.VISIBLE
            holder.fullAddress.text = formatAddress(
                address.firstName,
                address.lastName,
                address.line1,
                address.line2,
                address.city,
                address.postcode
            )
            holder.contactNumber.text = if (address.mobilePhoneNumber != null) address.mobilePhoneNumber!!.formatMobileNumber() else null
            holder.defaultAddress.isChecked = position == lastCheckedPosition
            // The checked state that stays is the address's default_address flag, which must be
            // non-null here or the !! throws a NullPointerException.
            holder.defaultAddress.isChecked = address.default_address!!
        }
    }

    inner class AddressViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var fullAddress: TextView = itemView.findViewById(R.id.address)
        var contactNumber: TextView = itemView.findViewById(R.id.contact_number)
        var defaultAddress: RadioButton

        init {
            defaultAddress = itemView.findViewById(R.id.default_address)
            // adapterPosition is read at tap time, so it gives the row's current place. The
            // listener gets (previous, new): tapping row 2 after row 0 sends (0, 2), and a first
            // tap on row n sends (-1, n).
            defaultAddress.setOnClickListener {
                val previousPosition = lastCheckedPosition
                lastCheckedPosition = adapterPosition
                adapterOnClickListener.setDefaultAddress(
                    previousPosition,
                    lastCheckedPosition
                )
                // Switches the tapped button on. Buttons in other rows are separate views and only
                // change when those rows are bound again.
                defaultAddress.isChecked = true
            }
        }
    }

    interface AdapterOnClickListener {
        fun setDefaultAddress(position: Int, lastPosition: Int)
        fun postCodeUpdate(postcode: String)
    }
}
