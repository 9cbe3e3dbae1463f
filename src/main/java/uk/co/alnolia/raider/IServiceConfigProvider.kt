package uk.co.alnolia.raider

import uk.co.alnolia.raider.domain.ServiceConfig

/**
 * Interface to enable you to provide your own [ServiceConfig]
 *
 */
interface IServiceConfigProvider {
    /**
     * Contains config for Raider.
     *
     * @see ServiceConfig
     */
    var serviceConfig: ServiceConfig
}
