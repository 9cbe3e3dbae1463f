/*
 * Debouncer job whose shouldRun returns false for every pair of times it is given.
 */
package uk.co.alnolia.raider.activity

import org.joda.time.DateTime

import uk.co.alnolia.raider.util.Debouncer

internal class StoreClosedDialogJob(work: () -> Unit) : Debouncer.Job(work) {
    override fun shouldRun(currentTime: DateTime, lastRun: DateTime): Boolean {
        // Never run this job
        return false
    }
}
