/*
 * Returns a copy of the captured guest order with userAuthentication set to the value passed in;
 * the order's other fields are carried over as they are.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.client.internal.UserAuthentication

private class GuestOrderWithAuthentication(private val guestOrder: ConfirmOrderActivity.GuestOrder) : (UserAuthentication) -> ConfirmOrderActivity.GuestOrder {
    override fun invoke(userAuthentication: UserAuthentication) = guestOrder.copy(userAuthentication = userAuthentication)
}
