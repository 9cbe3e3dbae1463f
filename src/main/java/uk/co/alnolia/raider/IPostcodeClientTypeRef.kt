/*
 * Records IPostcodeClient as a Kodein type token by subclassing TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IPostcodeClient

internal class IPostcodeClientTypeRef : TypeReference<IPostcodeClient>()
