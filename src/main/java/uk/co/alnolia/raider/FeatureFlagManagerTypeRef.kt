/*
 * A Kodein TypeReference subclass that captures FeatureFlagManager as a reified type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.FeatureFlagManager

internal class FeatureFlagManagerTypeRef : TypeReference<FeatureFlagManager>()
