/*
 * Kodein TypeReference subclass whose generic argument records IImageLoader for binding lookup.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference

internal class IImageLoaderTypeRef : TypeReference<IImageLoader>()
