/*
 * Kodein TypeReference subclass whose generic argument records ICardIssuerRegistry for binding
 * lookups.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.ICardIssuerRegistry

internal class ICardIssuerRegistryTypeRef : TypeReference<ICardIssuerRegistry>()
