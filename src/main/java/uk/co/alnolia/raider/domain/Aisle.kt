/*
 * A titled group of products, kept in list order.
 */
package uk.co.alnolia.raider.domain

data class Aisle(val title: String, val products: List<Product>)
