/*
 * Collects a billing address from text fields plus a country picked from a dialog, and returns it
 * to the activity that started this one as a UserAddress extra. One shared TextWatcher on every
 * required field re-checks the whole form after each edit and shows the save tick only when all of
 * them are non-blank; line2 is optional and has no watcher. Picking a country sets selectedCountry
 * and the country text, which in turn fires the watcher. The save tick builds the address, sets
 * RESULT_OK with the address under AddCardActivity.EXTRA_BILLING_ADDRESS, and finishes.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.adapter.CountriesAdapter
import uk.co.alnolia.raider.domain.Countries
import uk.co.alnolia.raider.domain.Country
import uk.co.alnolia.raider.domain.UserAddress

class BillingAddressActivity : SubActivity() {

    /**
     * Views are looked up lazily on first read, so none may be touched before setContentView in
     * onCreate.
     */
    private val firstName: EditText by lazy { findViewById<EditText>(R.id.first_name) }
    private val lastName: EditText by lazy { findViewById<EditText>(R.id.last_name) }
    private val line1: EditText by lazy { findViewById<EditText>(R.id.line1) }
    private val line2: EditText by lazy { findViewById<EditText>(R.id.line2) }
    private val city: EditText by lazy { findViewById<EditText>(R.id.city) }
    private val postcode: EditText by lazy { findViewById<EditText>(R.id.postcode) }
    private val country: TextView by lazy { findViewById<TextView>(R.id.country) }
    private val save: ImageView by lazy { findViewById<ImageView>(R.id.toolbar_icon_tick) }

    /**
     * Set only by the country dialog, and the save tick shows only once the country text is
     * non-blank, so a save click finds it already set.
     */
    private lateinit var selectedCountry: Country

    override var screenName = "Billing Address Entry"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.billing_address)
        firstName.addTextChangedListener(textWatcher)
        lastName.addTextChangedListener(textWatcher)
        line1.addTextChangedListener(textWatcher)
        city.addTextChangedListener(textWatcher)
        postcode.addTextChangedListener(textWatcher)
        // The country TextView still fires TextWatcher callbacks when the dialog calls setText on
        // it.
        country.addTextChangedListener(textWatcher)
        country.setOnClickListener {
            with(AlertDialog.Builder(this, R.style.RaiderAlertDialogStyle)) {
                setTitle(getString(R.string.select_country))
                // The clicked row index is used to index Countries.list, so the adapter rows must
                // follow that list's order; for example, picking row 3 stores Countries.list[3].
                setAdapter(CountriesAdapter(this@BillingAddressActivity, R.layout.address_item)) { dialogInterface, i ->
                    selectedCountry = Countries.list[i]
                    // This setText fires the watcher, which can reveal the save tick.
                    country.setText(selectedCountry.name)
                    dialogInterface.dismiss()
                }
                show()
            }
        }
        // Field text is taken as typed, with no trimming, and line2 may be blank.
        save.setOnClickListener {
            val userAddress = UserAddress(
                firstName = firstName.text.toString(),
                lastName = lastName.text.toString(),
                line1 = line1.text.toString(),
                line2 = line2.text.toString(),
                city = city.text.toString(),
                postcode = postcode.text.toString(),
                country = selectedCountry
            ) 

            // wrap the result ready to communicate result back to the parent activity
            val intent = Intent().apply {
                putExtra(
                    AddCardActivity.EXTRA_BILLING_ADDRESS,
                    userAddress
                )
            }
            // The result reaches whichever activity started this one for a result.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Property initialisers run during construction, before onCreate, so this watcher already
     * exists when onCreate registers it even though it is declared further down.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            sequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) = Unit

        override fun onTextChanged(
            sequence: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) = Unit

        override fun afterTextChanged(editable: Editable?) {
            // Every field is re-checked on each edit, not just the one that changed, so the tick
            // reflects the whole form; isBlank counts whitespace as empty, so a city of "  " hides
            // the tick.
            if (!firstName.text.isBlank()
                && !lastName.text.isBlank()
                && !line1.text.isBlank()
                && !city.text.isBlank()
                && !postcode.text.isBlank()
                && !country.text.isBlank()
            ) {
                save.visibility = View.VISIBLE
            } else {
                // GONE also removes the tick from the layout, not just from view.
                save.visibility = View.GONE
            }
        }
    }
}
