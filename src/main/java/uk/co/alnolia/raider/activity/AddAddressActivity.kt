/*
 * Lets the user enter a postcode and either look up addresses for it or type an address in by
 * hand. Each choice opens its child screen for a result, and any OK result is passed back before
 * this screen closes. The postcode field is filled from the user store. A text watcher keeps the
 * lookup button enabled only while the field holds text.
 */
package uk.co.alnolia.raider.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import java.util.Locale
import uk.co.alnolia.raider.R

class AddAddressActivity : SubActivity() {

  override var screenName: String = "Lookup Address"

  private val postcodeField: EditText by lazy { findViewById<EditText>(R.id.postcode_field) }
  private val postcodeLookup: View by lazy { findViewById<View>(R.id.postcode_lookup) }
  private val addAddressManually: View by lazy { findViewById<View>(R.id.add_address_manually) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.add_address)

    addAddressManually.setOnClickListener {
      // Both child screens share one request code. onActivityResult does not check it, so
      // RESULT_OK from either one closes this screen.
      startActivityForResult(Intent(this, EditAddressActivity::class.java), EditAddressActivity.ADD_ADDRESS_REQUEST_CODE)
    }
    postcodeLookup.setOnClickListener {
      Intent(this, SelectAddressActivity::class.java).apply {
        // The postcode is uppercased and all whitespace is removed before it is sent, so "sw1a
        // 1aa" becomes "SW1A1AA".
        putExtra(SelectAddressActivity.POSTCODE, postcodeField.text.toString().uppercase(Locale.ROOT).replace("\\s".toRegex(), ""))
      }.also { startActivityForResult(it, EditAddressActivity.ADD_ADDRESS_REQUEST_CODE) }
    }
    postcodeField.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) = afterTextChanged()
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

    // This is set after the watcher is attached so that afterTextChanged runs for the pre-filled
    // value and sets the lookup button's enabled state.
    postcodeField.setText(userStoreProvider.userStore.postcode)
  }

  /**
   * A cancelled child screen leaves this screen open, so the user can try another postcode or the
   * other way in.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      setResult(Activity.RESULT_OK)
      finish()
    }
  }

  private fun afterTextChanged() {
    // Any character enables lookup, so a field holding only spaces enables it too, and the lookup
    // then receives an empty string.
    postcodeLookup.isEnabled = postcodeField.text.toString().length > 0
    // The AllCaps filter is reassigned on every change, so typing after the first change is
    // uppercased. The lookup click handler uppercases again either way.
    postcodeField.filters = arrayOf(InputFilter.AllCaps())
  }
}
