package uk.co.alnolia.raider.client.authenticated

import uk.co.alnolia.raider.domain.AddressForm
import uk.co.alnolia.raider.domain.UserAddress
import uk.co.alnolia.raider.util.Result

/**
 * Every operation returns a Result. Adding yields the server's copy of the new address, while
 * updating yields only the response's HTTP status code.
 */
interface IAddressesClient {

    /**
     * Retrieves the list of addresses associated to the authenticated user.
     * @return Result<List<UserAddress>>
     */
    fun getAddresses(): Result<List<UserAddress>>

    /**
     * Adds a new address to the authenticated user's list of addresses.
     * When successful, returns the newly created [UserAddress].
     * @param address - New address being added
     * @return Result<UserAddress>
     */
    fun addAddress(address: AddressForm): Result<UserAddress>

    /**
     * Updates an existing address on the authenticated user's list of addresses.
     * When successful, returns the HTTP status code of the response.
     * @param address - Existing address being updated
     * @return Result<Int>
     */
    fun updateAddress(address: AddressForm): Result<Int>
}
