/*
 * Subclassing Kodein's TypeReference keeps Debouncer as a runtime type token for binding lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.Debouncer

internal class DebouncerTypeRef : TypeReference<Debouncer>()
