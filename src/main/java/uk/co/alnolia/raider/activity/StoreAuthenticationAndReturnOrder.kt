/*
 * Used as a step that records authentication as a side effect: it writes the received
 * authentication into the activity's user store, then returns the guest order captured at
 * construction.
 */
package uk.co.alnolia.raider.activity

import uk.co.alnolia.raider.client.internal.UserAuthentication

private class StoreAuthenticationAndReturnOrder(private val activity: ConfirmOrderActivity, private val guestOrder: ConfirmOrderActivity.GuestOrder) : (UserAuthentication) -> ConfirmOrderActivity.GuestOrder {
    override fun invoke(userAuthentication: UserAuthentication): ConfirmOrderActivity.GuestOrder {
        activity.userStoreProvider.userStore.userAuthentication = userAuthentication
        return guestOrder
    }
}
