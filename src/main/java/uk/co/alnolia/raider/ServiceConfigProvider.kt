/*
 * Holds a replaceable ServiceConfig that starts out built from the companion constants, passed by
 * position, so their order here must match ServiceConfig's constructor parameters.
 */
package uk.co.alnolia.raider

import uk.co.alnolia.raider.domain.ServiceConfig

class ServiceConfigProvider: IServiceConfigProvider {

    companion object {
        const val DISPLAY_PRODUCT_AVAILABILITY    = true
        const val DEFAULT_MINIMUM_SPEND_IN_PENCE = 1500
        const val DEFAULT_PROMISED_DELIVERY_TIME  = 60
        const val DEFAULT_ITEMS_PER_CART_LIMIT    = 20
        const val DEFAULT_SPEND_STRETCH_THRESHOLD_IN_PENCE = 4000
    }


    /**
     * Mutable: any holder of this provider can swap in a new config at runtime.
     */
    override var serviceConfig: ServiceConfig = ServiceConfig(
        DEFAULT_ITEMS_PER_CART_LIMIT,
        DEFAULT_PROMISED_DELIVERY_TIME,
        DEFAULT_SPEND_STRETCH_THRESHOLD_IN_PENCE,
        DEFAULT_MINIMUM_SPEND_IN_PENCE,
        DISPLAY_PRODUCT_AVAILABILITY
    )

}
