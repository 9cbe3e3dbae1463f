package uk.co.alnolia.raider.client

import uk.co.alnolia.raider.domain.Billboard
import uk.co.alnolia.raider.domain.ServiceConfig

/**
 * Holds both the billboard and a service configuration.
 */
data class BillboardResult(
    val billboard: Billboard,
    val config: ServiceConfig
)
