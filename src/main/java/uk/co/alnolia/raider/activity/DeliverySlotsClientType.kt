/*
 * Captures the IDeliverySlotsClient type as a Kodein TypeReference, keeping its generic type at
 * runtime.
 */
package uk.co.alnolia.raider.activity

import com.github.salomonbrys.kodein.TypeReference

import uk.co.alnolia.raider.client.IDeliverySlotsClient

internal class DeliverySlotsClientType : TypeReference<IDeliverySlotsClient>()
