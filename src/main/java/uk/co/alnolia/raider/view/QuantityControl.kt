/*
 * A compound view that shows either an add button, when the cart holds none of a product, or a
 * label with increment and decrement buttons. The layout it inflates comes from the first
 * QuantityControl styleable attribute, and it falls back to the vertical layout. setupControl
 * reads the cart's current quantity and wires all three buttons to adjustQuantity. adjustQuantity
 * writes the new quantity through the cart manager and redraws from its callback. The buttons do
 * nothing until setupControl has run.
 */
package uk.co.alnolia.raider.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import uk.co.alnolia.raider.R
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.managers.ICartManager

class QuantityControl : LinearLayout {
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet? = null) {
        var layout = R.layout.quantity_control_vertical
        // A view built in code has no attrs, so it always gets the vertical layout.
        if (context != null && attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuantityControl, 0, 0)
            // Index 0 is the first attribute in the QuantityControl styleable; if it is unset, the
            // vertical layout is used.
            layout = typedArray.getResourceId(0, R.layout.quantity_control_vertical)
            typedArray.recycle()
        }

        // Inflates into this view itself, so the findViewById calls below find the children of the
        // layout.
        inflate(context, layout, this)
    }

    fun setupControl(product: Product,
                     cartManager: ICartManager,
                     referrer: String,
                     category: String? = null) {
        val addButton = findViewById<Button>(R.id.add_button)

        renderQuantity(cartManager.getQuantity(product))

        addButton.setOnClickListener { adjustQuantity(cartManager, product, category, +1, referrer) }
        findViewById<View>(R.id.quantity_control_increment).setOnClickListener {  adjustQuantity(cartManager, product, category, +1, referrer) }
        findViewById<View>(R.id.quantity_control_decrement).setOnClickListener {  adjustQuantity(cartManager, product, category, -1, referrer) }
    }

    private fun adjustQuantity(cartManager: ICartManager, product: Product, category: String? = null, quantityChange: Int, referrer: String) {
        // Builds on the quantity the cart manager holds, not on the label, so a count of 2 with -1
        // sends 1.
        val newQuantity = cartManager.getQuantity(product).plus(quantityChange)

        // The label is redrawn only inside the callback that setQuantity is given, so it changes
        // once the cart manager invokes it.
        cartManager.setQuantity(product, newQuantity, referrer, categoryName = category.toString()) {
            renderQuantity(newQuantity)
        }
    }

    private fun renderQuantity(quantity: Int) {
        val quantityLabel = findViewById<TextView>(R.id.quantity_label)

        quantityLabel.text = quantity.toString()

        // Any quantity of 1 or more shows the adjuster, so decrementing from 1 to 0 swaps back to
        // the add button.
        if (quantity > 0) {
            findViewById<View>(R.id.quantity_control_set).visibility = View.VISIBLE
            findViewById<View>(R.id.quantity_control_increment).visibility = View.VISIBLE
            findViewById<View>(R.id.quantity_control_decrement).visibility = View.VISIBLE
            findViewById<View>(R.id.add_button).visibility = View.GONE
        } else {
            findViewById<View>(R.id.quantity_control_set).visibility = View.GONE
            findViewById<View>(R.id.quantity_control_increment).visibility = View.GONE
            findViewById<View>(R.id.quantity_control_decrement).visibility = View.GONE
            findViewById<View>(R.id.add_button).visibility = View.VISIBLE
        }
    }
}
