/*
 * A TypeReference subclass giving Kodein IProductClient as a runtime type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IProductClient

internal class IProductClientTypeRef : TypeReference<IProductClient>()
