/*
 * searchProducts starts from query text, while nextPage starts from a URL. Both accept nullable
 * authentication and return a PagedList of products in a Result.
 */
package uk.co.alnolia.raider.client

import java.net.URL

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.util.PagedList
import uk.co.alnolia.raider.util.Result

interface ISearchClient {
    fun searchProducts(query: String, userAuthentication: UserAuthentication?): Result<PagedList<Product>>
    fun nextPage(url: URL, userAuthentication: UserAuthentication?): Result<PagedList<Product>>
}
