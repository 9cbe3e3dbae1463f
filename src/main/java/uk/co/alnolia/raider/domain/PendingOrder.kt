/*
 * Gathers what is needed to submit an order. Cart, payment, delivery slot and device data are
 * required, while address, instructions, nectarNumber and customerNumber may be null.
 */
package uk.co.alnolia.raider.domain

data class PendingOrder(val cartSummary: CartSummary,
                        val paymentMethod: PaymentMethod,
                        val address: UserAddress? = null,
                        val deliverySlot: DeliverySlot,
                        val deviceData: String,
                        val deliveryInstructions: String? = null,
                        val nectarNumber: String? = null,
                        val customerNumber: String? = null)
