/*
 * Captures the IAuthenticationClient type as a Kodein TypeReference so the generic type survives
 * at runtime.
 */
package uk.co.alnolia.raider.activity

import com.github.salomonbrys.kodein.TypeReference

import uk.co.alnolia.raider.client.internal.IAuthenticationClient

internal class AuthenticationClientType : TypeReference<IAuthenticationClient>()
