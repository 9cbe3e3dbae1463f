/*
 * A TypeReference subclass capturing IValidator as a Kodein binding key.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IValidator

internal class IValidatorTypeRef : TypeReference<IValidator>()
