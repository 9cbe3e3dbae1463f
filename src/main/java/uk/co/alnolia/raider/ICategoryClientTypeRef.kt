/*
 * A TypeReference subclass that gives Kodein ICategoryClient as a reified key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.ICategoryClient

internal class ICategoryClientTypeRef : TypeReference<ICategoryClient>()
