/*
 * Returns a copy of the captured guest order with its deviceData set to the given string.
 */
package uk.co.alnolia.raider.activity

private class GuestOrderWithDeviceData(private val guestOrder: ConfirmOrderActivity.GuestOrder) : (String) -> ConfirmOrderActivity.GuestOrder {
    override fun invoke(deviceData: String) = guestOrder.copy(deviceData = deviceData)
}
