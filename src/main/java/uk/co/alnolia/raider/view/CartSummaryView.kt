/*
 * Shows a cart's price breakdown from an ICartSummary in the cart_summary layout, which every
 * constructor inflates into this view, so its children exist before setCartSummary runs. Optional
 * fields decide which rows appear: a null carrier bag or discount hides that row, and a null
 * delivery value shows the free text. Each call sets visibility both ways, so reusing the view for
 * another summary leaves no stale row showing.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.ICartSummary

class CartSummaryView : FrameLayout {
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.cart_summary, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.cart_summary, this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        inflate(context, R.layout.cart_summary, this)
    }

    fun setCartSummary(cartSummary: ICartSummary) {
        val carrierBagView = findViewById<View>(R.id.basket_carrier_bag_row)
        val discountRowView = findViewById<View>(R.id.basket_discount_row)

        cartSummary.carrierBag?.let {
            carrierBagView.visibility = View.VISIBLE
            findViewById<TextView>(R.id.basket_carrier_bag_value).text = it
        } ?: run {
            carrierBagView.visibility = View.GONE
        }

        findViewById<TextView>(R.id.basket_subtotal_value).text = cartSummary.subtotal
        findViewById<TextView>(R.id.basket_delivery_value).text = cartSummary.delivery ?: context.getString(R.string.free)
        findViewById<TextView>(R.id.basket_total_value).text = cartSummary.total

        // Only the label wording changes with clickAndCollect; the delivery value above is filled
        // the same way in both cases.
        if(cartSummary.clickAndCollect){
            findViewById<TextView>(R.id.delivery_type_label).text = context.getString(R.string.click_and_collect)
        }else{
            findViewById<TextView>(R.id.delivery_type_label).text = context.getString(R.string.delivery)
        }

        cartSummary.discountAmount?.let {
            discountRowView.visibility = View.VISIBLE
            // The amount is formatted through discount_template, and the promo code appears beside
            // it only when an amount exists.
            findViewById<TextView>(R.id.basket_discount_value).text =
                context.getString(R.string.discount_template, it)
            findViewById<TextView>(R.id.basket_discount_name).text = cartSummary.promoCode
        } ?: run {
            discountRowView.visibility = View.GONE
        }
    }
}
