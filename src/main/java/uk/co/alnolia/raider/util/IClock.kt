package uk.co.alnolia.raider.util

import org.joda.time.DateTime

/**
 * Inject this to get a consistent current time
 */
interface IClock {
    val currentTime: DateTime
}
