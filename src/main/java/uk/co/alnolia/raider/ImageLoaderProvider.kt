/*
 * Binding function that creates a new ImageLoader, with no dependencies, on each invocation.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein

internal object ImageLoaderProvider : (NoArgBindingKodein) -> ImageLoader {
    override fun invoke(binding: NoArgBindingKodein) = ImageLoader()
}
