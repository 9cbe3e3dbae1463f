/*
 * Runs a job only if no job of its class has run yet, or if the job's shouldRun accepts the
 * current time given that class's last run. History is keyed by runtime class, so all instances of
 * one subclass share it; reset clears it.
 */
package uk.co.alnolia.raider.util

class Debouncer(private val clock: IClock) {
    private val jobHistories = mutableMapOf<Class<Job>, JobHistory>()

    @Suppress("UNCHECKED_CAST")
    fun run(job: Job) {
        val jobClass = job::class.java as Class<Job>
        val jobHistory = jobHistories[jobClass]
        val now = clock.currentTime

        if (jobHistory == null || job.shouldRun(now, lastRun = jobHistory.lastRun)) {
            // The run time is recorded before the work starts, so a job that throws still counts
            // as having run.
            jobHistories[jobClass] = JobHistory(lastRun = now)
            job.run()
        }
    }

    fun reset() {
        jobHistories.clear()
    }

    abstract class Job(private val work: () -> Unit) {
        fun run() {
            work()
        }

        abstract fun shouldRun(currentTime: org.joda.time.DateTime, lastRun: org.joda.time.DateTime): Boolean
    }
}
