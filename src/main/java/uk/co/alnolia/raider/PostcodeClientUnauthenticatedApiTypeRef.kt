/*
 * Captures the IUnauthenticatedAPI type for Kodein lookups made by PostcodeClientBinding.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.internal.IUnauthenticatedAPI

internal class PostcodeClientUnauthenticatedApiTypeRef : TypeReference< IUnauthenticatedAPI >()
