/*
 * Holds an address list and, when called with payment methods, returns both lists together as
 * (addresses, paymentMethods) in that order, unchanged.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.PaymentMethod
import uk.co.alnolia.raider.domain.UserAddress

private class AddressesWithPaymentMethods(private val addresses: List<UserAddress>) : (List<PaymentMethod>) -> Pair<List<UserAddress>, List<PaymentMethod>> {
    override fun invoke(paymentMethods: List<PaymentMethod>) = Pair(addresses, paymentMethods)
}
