/*
 * Runtime type token for resolving an IBillboardClient from the Kodein container.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IBillboardClient

internal class PhoneVerificationAttemptClientBillboardTypeRef : TypeReference<IBillboardClient>()
