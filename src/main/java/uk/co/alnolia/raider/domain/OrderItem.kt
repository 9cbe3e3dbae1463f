/*
 * One line of an order: a product, its quantity and category name.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class OrderItem(
    val product: Product,
    val quantity: Int,
    val categoryName: String
) : Serializable
