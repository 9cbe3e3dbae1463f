/*
 * A TypeReference subclass giving Kodein IKeepMePostedClient as a runtime type key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.client.IKeepMePostedClient

internal class IKeepMePostedClientTypeRef : TypeReference<IKeepMePostedClient>()
