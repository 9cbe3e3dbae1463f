/*
 * Fetches the billboard as a Result, or reads a cached billboard that may be null.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.util.Result

interface IBillboardClient {

    fun getBillboard(): Result<BillboardResult>
    fun getCachedBillboard(): BillboardResult?
}
