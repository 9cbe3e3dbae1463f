/*
 * Kodein no-arg binding; each invoke call constructs a new AppsFlyerManager from the captured
 * application.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal class AppsFlyerManagerBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> AppsFlyerManager {

    override fun invoke(binding: NoArgBindingKodein) = AppsFlyerManager(application)

}
