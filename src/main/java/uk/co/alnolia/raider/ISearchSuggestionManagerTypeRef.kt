/*
 * Kodein TypeReference subclass whose generic argument records ISearchSuggestionManager for
 * runtime binding lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.managers.ISearchSuggestionManager

internal class ISearchSuggestionManagerTypeRef : TypeReference<ISearchSuggestionManager>()
