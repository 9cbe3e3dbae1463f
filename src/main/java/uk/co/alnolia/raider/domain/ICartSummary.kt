package uk.co.alnolia.raider.domain

/**
 * Contains the data for the cart summary information
 */
interface ICartSummary {
  /**
   * Amounts are Strings, not numbers, so callers get them as text.
   */
  val carrierBag: String?
  val clickAndCollect: Boolean
  val delivery: String?
  val discountAmount: String?
  val promoCode: String?
  val subtotal: String
  val total: String
}
