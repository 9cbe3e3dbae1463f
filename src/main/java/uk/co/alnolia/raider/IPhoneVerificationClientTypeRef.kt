/*
 * Subclassing TypeReference keeps IPhoneVerificationClient available at runtime as a Kodein
 * binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IPhoneVerificationClient

internal class IPhoneVerificationClientTypeRef : TypeReference<IPhoneVerificationClient>()
