/*
 * Records when a job last ran as a single DateTime value.
 */
package uk.co.alnolia.raider.util

import org.joda.time.DateTime

internal data class JobHistory(
    val lastRun: DateTime
)
