package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.client.RegistrationClient

// Provider binding: a new RegistrationClient on the injected billboard client for every lookup.
internal object RegistrationClientProvider : (NoArgBindingKodein) -> RegistrationClient {
    /**
     * The billboard client is resolved from the container on every call, so each
     * RegistrationClient gets whatever that binding yields then.
     */
    override fun invoke(binding: NoArgBindingKodein) = RegistrationClient(binding.kodein.instance())
}
