/*
 * Subclassing Kodein's TypeReference keeps INotificationTokenClient as a runtime type token for
 * bindings.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.INotificationTokenClient

internal class INotificationTokenClientTypeRef : TypeReference<INotificationTokenClient>()
