/*
 * Builds a new BillboardClient on each invoke from the application's billboardURL and an
 * IUnauthenticatedAPI fetched from the Kodein container with no tag.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.BillboardClient

internal class BillboardClientBinding(val application: RaiderApplication) : Function1<NoArgBindingKodein, BillboardClient> {
    override fun invoke(binding : NoArgBindingKodein) : BillboardClient {
        return BillboardClient(application.billboardURL,
                binding.kodein.Instance(BillboardClientUnauthenticatedApiTypeRef(), null))
    }
}
