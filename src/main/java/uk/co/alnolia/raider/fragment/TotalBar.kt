/*
 * Shows the cart total and one action button. Each method looks up its view when called and does
 * nothing, or reports false, before the view exists. Assigning cartSummary stores it and shows its
 * total.
 */
package uk.co.alnolia.raider.fragment

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.CartSummary

class TotalBar : Fragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

		return inflater.inflate(R.layout.total_bar, container, false)

	}

	private fun displayTotal(cartSummary: CartSummary) {
		view?.findViewById<TextView>(R.id.total_bar_price)?.let {
			it.text = cartSummary.total
		}
	}

	fun setAction(title: String, onClick: (View) -> Unit) {
		// The click callback receives the button itself.
		view?.findViewById<Button>(R.id.total_bar_action)?.let {
			it.text = title
			it.setOnClickListener { onClick(it) }
		}
	}

	fun disableAction() {
		setEnabled(false)
	}

	fun enableAction() {
		setEnabled(true)
	}

	fun setEnabled(enabled: Boolean) {
		view?.findViewById<View>(R.id.total_bar_action)?.let {
			it.isEnabled = enabled
		}
	}

	fun isEnabled(): Boolean {
		// Reports false when there is no view yet.
		return view?.findViewById<View>(R.id.total_bar_action)?.let {
			it.isEnabled
		} ?: false
	}

	/**
	 * Assigning null keeps the stored value null but leaves the shown total unchanged.
	 */
	var cartSummary: CartSummary? = null
		set(value) {
			field = value
			value?.let {
				displayTotal(it)
			}
		}
}
