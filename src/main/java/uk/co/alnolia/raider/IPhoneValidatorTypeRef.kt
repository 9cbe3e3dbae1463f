/*
 * Captures IPhoneValidator as a runtime type key for Kodein via TypeReference.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IPhoneValidator

internal class IPhoneValidatorTypeRef : TypeReference<IPhoneValidator>()
