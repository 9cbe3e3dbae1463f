/*
 * Kodein binding function that builds a ProductClient. Unlike the other providers, it passes the
 * untagged unauthenticated API first and the authenticated API second.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.ProductClient

internal object ProductClientProvider : (NoArgBindingKodein) -> ProductClient {
    override fun invoke(binding: NoArgBindingKodein): ProductClient {
        val kodein = binding.kodein
        return ProductClient(
            kodein.Instance(ProductClientIUnauthenticatedAPIRef(), null),
            kodein.Instance(ProductClientIAuthenticatedAPIRef(), null)
        )
    }
}
