/*
 * Looks up the addresses for a postcode given in the POSTCODE extra and lists them so the user can
 * pick one. The lookup runs in the background through future, and thenOnUI passes the result back
 * to the UI thread. There it either fills the list's adapter or shows an error dialog that closes
 * the screen. Picking a row opens EditAddressActivity for a result. Only when that returns
 * RESULT_OK does this screen report RESULT_OK to its own caller and finish, so a cancelled edit
 * leaves the list open.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

import com.github.salomonbrys.kodein.instance

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.AddressLookupClient
import uk.co.alnolia.raider.client.IAddressLookupClient
import uk.co.alnolia.raider.domain.Address
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI
import uk.co.alnolia.raider.view.summary

class SelectAddressActivity : SubActivity() {

    private val addressLookupClient: IAddressLookupClient by injector.instance()

    companion object {
        // Intent extra key under which the caller supplies the postcode to look up.
        val POSTCODE = "POSTCODE"
    }

    override var screenName = "Lookup Address Results"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_address)

        val postcode = intent.getStringExtra(POSTCODE)
        setTitle(postcode)

        val addresses = findViewById<ListView>(R.id.address_list)
        // The list starts empty and is filled in place once the lookup returns.
        val adapter = AddressAdapter(this, emptyList())
        addresses.adapter = adapter

        addresses.setOnItemClickListener { parent, view, position, id ->
            val adapter = parent.adapter as AddressAdapter
            val address = adapter.getAddress(position)
            val intent = Intent(this, EditAddressActivity::class.java)
            intent.putExtra(EditAddressActivity.ADDRESS, address)
            startActivityForResult(intent, EditAddressActivity.ADD_ADDRESS_REQUEST_CODE)
        }

        future { addressLookupClient.getAddresses(postcode.toString()) }.thenOnUI(this) { result ->
            if (result is Result.Valid) {
                adapter.setAddresses(result.value)
            } else if (result is Result.Error) {

                // Nullable because an exception's message may be null; only
                // InvalidPostcodeException gets a fixed text.
                val errorMessage : String? = when (result.error) {
                    is AddressLookupClient.InvalidPostcodeException -> "Postcode not recognised"
                    else -> {
                        result.error.message
                    }
                }

                val dialog = createErrorDialog(errorMessage)
                // Dismissing the error closes the screen, since there is nothing to choose from.
                dialog.setPositiveButton(getString(R.string.ok)) { _, _ -> finish() }
                dialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Holds one list that setAddresses replaces as a whole; every position indexes straight into
     * it.
     */
    internal class AddressAdapter(val context: Context, private var addresses : List<Address>) : BaseAdapter() {

        fun setAddresses(addresses: List<Address>) {
            this.addresses = addresses
            notifyDataSetChanged()
        }

        fun getAddress(position: Int): Address = getItem(position) as Address

        /**
         * Inflates a new row on every call instead of reusing recycledView, and fills it with the
         * address's summary text.
         */
        override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
            val view = LayoutInflater.from(context).inflate(R.layout.lookup_address_item, parent, false)

            val addressSummary = view.findViewById<TextView>(R.id.address_summary)
            addressSummary.text = addresses[position].summary()

            return view
        }

        override fun getItem(position: Int): Any {
            return addresses[position]
        }

        /**
         * Every row reports id 0, so the click handler works by position, not by id.
         */
        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return addresses.size
        }
    }
}
