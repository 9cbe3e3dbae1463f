/*
 * Treats the blacklist as comma-separated feature names that are disabled, matched exactly and
 * without trimming spaces.
 */
package uk.co.alnolia.raider.util

class FeatureFlagManager(private val blacklist: String) {
    fun isDisabled(feature: String): Boolean =
            blacklist.split(",").contains(feature)

    fun isEnabled(feature: String): Boolean = !isDisabled(feature)
}
