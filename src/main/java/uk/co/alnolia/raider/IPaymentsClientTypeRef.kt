/*
 * Kodein TypeReference subclass whose generic argument captures IPaymentsClient at runtime.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.authenticated.IPaymentsClient

internal class IPaymentsClientTypeRef : TypeReference<IPaymentsClient>()
