/*
 * Builds a new GenericClient on each invoke around the IUnauthenticatedAPI that the Kodein
 * container holds under no tag, so one untagged binding must exist.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.client.internal.GenericClient
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal object GenericClientBinding : Function1<NoArgBindingKodein, GenericClient> {
    override fun invoke(binding : NoArgBindingKodein) : GenericClient {
        return GenericClient(binding.kodein.Instance(GenericClientUnauthenticatedApiTypeRef(), null))
    }
}
