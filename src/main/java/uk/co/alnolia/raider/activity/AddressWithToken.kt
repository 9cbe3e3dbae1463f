/*
 * Holds a tokenize result and pairs it with whatever address is passed in, as (address, token).
 */
package uk.co.alnolia.raider.activity

import kotlin.Pair
import uk.co.alnolia.raider.domain.UserAddress

private class AddressWithToken(private val tokenizeResult: String) : (UserAddress) -> Pair<UserAddress, String> {
    override fun invoke(address: UserAddress) = Pair(address, tokenizeResult)
}
