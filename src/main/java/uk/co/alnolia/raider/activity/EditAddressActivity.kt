/*
 * Lets the user enter a delivery address and sends it to the addresses client. When the starting
 * intent carries an Address under the ADDRESS key, onCreate fills the address fields from it, and
 * it fills the phone field from the user store's verified phone. The toolbar tick calls
 * saveAddress, which builds an AddressForm from the fields and shows a progress dialog while the
 * request runs. On success the activity returns RESULT_OK and finishes; on error it stays open and
 * shows the error message.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.IdRes
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.client.authenticated.IAddressesClient
import uk.co.alnolia.raider.domain.Address
import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.util.Result
import uk.co.alnolia.raider.util.future
import uk.co.alnolia.raider.util.thenOnUI

class EditAddressActivity : SubActivity() {

    override var screenName = "Address Entry"

    private val addressesClient: IAddressesClient by instance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_address)

        // The prefill runs only when the extra is present. Spaces are removed from the stored
        // postcode, so "AB1 2CD" shows as "AB12CD".
        if (intent.getSerializableExtra(ADDRESS) != null) {
            val address = intent.getSerializableExtra(ADDRESS) as Address
            address.apply {
                setTextById(R.id.line1, line1)
                setTextById(R.id.line2, line2)
                setTextById(R.id.city, city)
                setTextById(R.id.postcode, postcode.replace("\\s".toRegex(), ""))
            }
        }

        // The filter is attached after the prefill, so it only changes text entered from here on.
        findViewById<EditText>(R.id.postcode).filters = arrayOf(InputFilter.AllCaps())

        // A null verified phone leaves the field as the layout defines it.
        userStoreProvider.userStore.verifiedPhone?.also { setTextById(R.id.mobile_phone_number, it) }

        findViewById<ImageView>(R.id.toolbar_icon_tick).apply {
            visibility = View.VISIBLE
            setOnClickListener { saveAddress() }
        }

    }

    private fun saveAddress() {

        val dialog = createProgressDialog(getString(R.string.adding_address))
        dialog.show()

        // Without authentication the dialog is dismissed and nothing is sent. The return yields
        // the Unit from dismiss().
        val userAuthentication = userStoreProvider.userStore.userAuthentication ?: return dialog.dismiss()

        // First and last name come only from what the user types, because the Address prefill does
        // not set them. The postcode loses all whitespace here as well.
        val newUserAddress = AddressForm(
            firstName = getTextById(R.id.first_name),
            lastName = getTextById(R.id.last_name),
            line1 = getTextById(R.id.line1),
            line2 = getTextById(R.id.line2),
            city = getTextById(R.id.city),
            postcode = getTextById(R.id.postcode).replace("\\s".toRegex(), ""),
            mobilePhoneNumber = getTextById(R.id.mobile_phone_number)
        )

        // The dialog is dismissed before either outcome is handled, so it never stays on screen
        // after a reply.
        future { addressesClient.addAddress(newUserAddress) }
            .thenOnUI(this) { result ->
                dialog.dismiss()
                when (result) {
                    is Result.Valid -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    is Result.Error -> createErrorDialog(result.error.message).show()
                }
            }
    }

    /**
     * Both helpers assume the id belongs to an EditText in the current layout.
     */
    private fun getTextById(@IdRes editTextId: Int): String = findViewById<EditText>(editTextId).text.toString()

    private fun setTextById(@IdRes editTextId: Int, text: String?) {
        findViewById<EditText>(editTextId).setText(text)
    }

    companion object {

        const val ADD_ADDRESS_REQUEST_CODE: Int = 4554
        /**
         * Intent extra key under which a caller passes the Address to prefill.
         */
        val ADDRESS = "ADDRESS"
    }
}
