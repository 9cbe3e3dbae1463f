/*
 * Fetches the top-level parent categories as a list in a Result.
 */
package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Category
import uk.co.alnolia.raider.util.Result

interface ICategoryClient {
    fun getCategories(): Result<List<Category.Parent>>
}
