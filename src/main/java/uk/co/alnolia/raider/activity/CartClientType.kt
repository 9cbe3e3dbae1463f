/*
 * Captures the ICartClient type as a Kodein TypeReference so the generic type survives at runtime.
 */
package uk.co.alnolia.raider.activity

import com.github.salomonbrys.kodein.TypeReference

import uk.co.alnolia.raider.client.authenticated.ICartClient

internal class CartClientType : TypeReference<ICartClient>()
