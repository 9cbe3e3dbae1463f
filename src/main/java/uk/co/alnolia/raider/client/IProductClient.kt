/*
 * Loads a page of products from a given URL, optionally with user authentication, and returns a
 * PagedList in a Result.
 */
package uk.co.alnolia.raider.client

import java.net.URL

import uk.co.alnolia.raider.client.internal.UserAuthentication
import uk.co.alnolia.raider.domain.Product
import uk.co.alnolia.raider.util.PagedList
import uk.co.alnolia.raider.util.Result

interface IProductClient {
    fun getProducts(productsURL: URL,
                    userAuthentication: UserAuthentication?): Result<PagedList<Product>>
}
