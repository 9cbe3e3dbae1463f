/*
 * Holds a picker's mobile number as a serializable value.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class Picker(val mobile: String): Serializable
