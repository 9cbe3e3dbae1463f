/*
 * Records IFirebaseProvider as a runtime type token for Kodein via TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IFirebaseProvider

internal class IFirebaseProviderTypeRef : TypeReference<IFirebaseProvider>()
