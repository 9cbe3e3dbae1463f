/*
 * Captures INectarCardClient as a Kodein type token through a TypeReference subclass.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.INectarCardClient

internal class INectarCardClientTypeRef : TypeReference<INectarCardClient>()
