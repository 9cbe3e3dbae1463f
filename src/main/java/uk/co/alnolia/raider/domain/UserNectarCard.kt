/*
 * Wraps one card number in a Serializable data class that compares by value.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class UserNectarCard(val number: String) : Serializable
