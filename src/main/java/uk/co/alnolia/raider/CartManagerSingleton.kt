package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import uk.co.alnolia.raider.managers.CartManager

// Singleton binding: builds the CartManager from the injected analytics tracker and event bus.
internal object CartManagerSingleton : (NoArgBindingKodein) -> CartManager {
    /**
     * Each instance() call takes its type from the matching CartManager constructor parameter; an
     * unbound type fails here, not at registration.
     */
    override fun invoke(binding: NoArgBindingKodein) = CartManager(binding.kodein.instance(), binding.kodein.instance())
}
