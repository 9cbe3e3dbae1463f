/*
 * Kodein no-arg binding whose invoke constructs a new DeviceIdProvider from the captured
 * application and resolves nothing from the container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import uk.co.alnolia.raider.util.DeviceIdProvider

internal class DeviceIdProviderBinding(private val application: RaiderApplication) : (NoArgBindingKodein) -> DeviceIdProvider {

    override fun invoke(binding: NoArgBindingKodein) = DeviceIdProvider(application)

}
