/*
 * A TypeReference subclass capturing IRatingClient as a Kodein binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.IRatingClient

internal class IRatingClientTypeRef : TypeReference<IRatingClient>()
