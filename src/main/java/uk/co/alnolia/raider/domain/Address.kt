/*
 * Common address shape with an optional second line; it extends Serializable so implementations
 * can be serialized.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

interface Address: Serializable {
    val line1: String
    val line2: String?
    val city: String
    val postcode: String
}
