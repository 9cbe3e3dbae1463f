/*
 * Serializable pairing of an optional fcm_token and postcode, each defaulting to null when
 * omitted.
 */
package uk.co.alnolia.raider.domain

import java.io.Serializable

data class FirebaseTopic(
    val fcm_token: String? = null,
    val postcode: String? = null
) : Serializable
