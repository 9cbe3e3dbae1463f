/*
 * Returns a copy of the captured guest order with its address replaced by the one passed in.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.domain.UserAddress

private class GuestOrderWithAddress(private val guestOrder: ConfirmOrderActivity.GuestOrder) : (UserAddress) -> ConfirmOrderActivity.GuestOrder {
    override fun invoke(address: UserAddress) = guestOrder.copy(address = address)
}
