/*
 * Row kinds for a recent-orders list: Header carries an order and requires an id, while Section
 * carries a product and its id defaults to null.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.domain.RecentOrder

open class DisplayType(open val id: String?) : RecentDisplayType() {
    data class Header(override val id: String, val order: RecentOrder) : DisplayType(id)
    data class Section(override val id: String? = null, val product: Product) : DisplayType(id)

}
