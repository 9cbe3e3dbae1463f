/*
 * Immutable cart snapshot for the ICartSummary contract, holding money amounts as strings and
 * nullable optional charges, plus the cart's URL, id, version and items.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable
import java.net.URL

import uk.co.alnolia.raider.managers.CartItem

/**
 * Java serialization of this class succeeds only if every CartItem in items is itself
 * serializable.
 */
data class CartSummary(
    override val subtotal: String,
    override val delivery: String?,
    override val carrierBag: String?,
    override val total: String,
    val cartURL: URL,
    val id: String,
    val version: Int,
    override val promoCode: String?,
    override val discountAmount: String?,
    val items: List<CartItem>,
    override val clickAndCollect: Boolean
) : ICartSummary, Serializable
