/*
 * String names for feature tiles, their deeplink form, and recommended content.
 */
package uk.co.alnolia.raider.util

object Constants {
    const val FEATURE_TILE: String = "FeatureTile"
    const val FEATURE_TILE_DEEPLINK: String = "featureTile"
    const val RECOMMENDED: String = "Recommended"
}
