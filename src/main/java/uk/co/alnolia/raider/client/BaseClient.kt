/*
 * Gives client subclasses one helper that fetches the billboard through the injected
 * IBillboardClient and passes only its Billboard to a request callback; a billboard error is
 * returned as is and the callback never runs.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.util.Result

abstract class BaseClient(private val billboardClient: IBillboardClient) {

    protected fun <T> getBillboard(requestCallback: (Billboard) -> Result<T>): Result<T> {
        val billboard = billboardClient.getBillboard()
        return when (billboard) {
            is Result.Valid -> {
                requestCallback(billboard.value.billboard)
            }
            is Result.Error -> {
                billboard
            }
        }
    }
}
