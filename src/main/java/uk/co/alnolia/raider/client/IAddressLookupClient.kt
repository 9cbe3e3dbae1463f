/*
 * Looks up the addresses for a postcode, returning them or an error in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Address
import uk.co.alnolia.raider.util.Result

interface IAddressLookupClient {

    fun getAddresses(postcode: String): Result<List<Address>>

}
