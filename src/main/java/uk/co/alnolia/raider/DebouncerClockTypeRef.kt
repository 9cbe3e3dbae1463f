/*
 * Captures the IClock type so DebouncerBinding can resolve the Debouncer's time source.
 */
package uk.co.alnolia.raider

import com.github.salomonbrys.kodein.TypeReference
import uk.co.alnolia.raider.util.IClock

internal class DebouncerClockTypeRef : TypeReference< IClock >()
