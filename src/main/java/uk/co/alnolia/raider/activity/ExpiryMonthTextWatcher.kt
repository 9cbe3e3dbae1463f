package uk.co.alnolia.raider.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Moves the focus on to the year field once two digits of the month have been typed.
 */
class ExpiryMonthTextWatcher(private val yearInput: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (s != null && s.length == 2) {
            yearInput.requestFocus()
        }
    }
}
