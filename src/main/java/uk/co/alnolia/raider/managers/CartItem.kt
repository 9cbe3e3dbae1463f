/*
 * Pairs a product with its quantity as a serializable cart entry.
 */
package uk.co.alnolia.raider.managers

import java.io.Serializable
import uk.co.alnolia.raider.domain.Product

data class CartItem(val product: Product, val quantity: Int) : Serializable
