/*
 * Bundles a products URL and title with an optional banner, survey, feature tile and outage
 * prompt, each null unless supplied.
 */
package uk.co.alnolia.raider.domain

import java.net.URL

data class HomePage(
  val productsURL: URL,
  val productsTitle: String,
  val promoBanner: HomeElement.Banner? = null,
  val survey: Survey? = null,
  val featureTile: HomeElement.FeatureTile? = null,
  val outagePrompt: HomeElement.OutagePrompt? = null
)
