package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import kotlin.jvm.internal.Lambda

internal object ImageLoaderProvider : Lambda<ImageLoader>(1), (NoArgBindingKodein) -> ImageLoader {
    /**
     * Ignores the container argument; every invocation returns a new ImageLoader.
     */
    override fun invoke(singleton: NoArgBindingKodein) = ImageLoader()
}
