/*
 * Serializable value for one slot: id, start and end time strings, and available and asap flags.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class DeliverySlot(
    val id: String,
    val available: Boolean,
    val asap: Boolean,
    val startTime: String,
    val endTime: String
) : Serializable
