package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.client.AddressLookupClient

// Provider binding: a new AddressLookupClient on the injected billboard client for every lookup.
internal object AddressLookupClientProvider : (NoArgBindingKodein) -> AddressLookupClient {
    /**
     * The billboard client is resolved on each invocation; whether AddressLookupClient instances
     * are shared depends on the binding using this object.
     */
    override fun invoke(binding: NoArgBindingKodein) = AddressLookupClient(binding.kodein.instance())
}
