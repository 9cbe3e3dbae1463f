package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

/**
 * IImageLoader comes from this package; the subclass keeps it reflectable.
 */
class IImageLoaderTypeRef : TypeReference<IImageLoader>()
