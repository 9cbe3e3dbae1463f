/*
 * A TypeReference subclass capturing IPhoneClient as a Kodein type token.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IPhoneClient

internal class IPhoneClientTypeRef : TypeReference<IPhoneClient>()
