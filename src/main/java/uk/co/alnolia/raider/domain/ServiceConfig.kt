/*
 * Holds the service's limits and settings, with money amounts in whole pence as Int.
 */
package uk.co.alnolia.raider.domain

data class ServiceConfig(
        val itemsPerCartLimit: Int,
        val promisedDeliveryTime: Int,
        val spendStretchThresholdInPence: Int,
        val minimumSpendInPence: Int,
        val displayProductAvailability: Boolean
)
