/*
 * Immutable, serializable value that pairs a country's ISO code with its name.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class Country constructor (
                                val isoCode: String,
                                val name: String
): Serializable
