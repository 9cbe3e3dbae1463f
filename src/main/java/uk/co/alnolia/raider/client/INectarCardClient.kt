/*
 * Lists, adds and removes the user's Nectar cards. Removal takes the card number and yields an
 * Int.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.UserNectarCard
import uk.co.alnolia.raider.util.Result

interface INectarCardClient {
    fun getNectarCard(): Result<List<UserNectarCard>>

    fun addNectarCard(card: UserNectarCard): Result<UserNectarCard>

    fun removeNectarCard(number: String): Result<Int>


}
