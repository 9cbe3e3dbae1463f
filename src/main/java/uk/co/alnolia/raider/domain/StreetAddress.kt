/*
 * A postal address implementing Address, where only line2 may be null.
 */
package uk.co.alnolia.raider.domain

data class StreetAddress(
        override val line1: String,
        override val line2: String?,
        override val city: String,
        override val postcode: String
) : Address
