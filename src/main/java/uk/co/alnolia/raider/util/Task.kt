/*
 * Runs work on a background AsyncTask and hands the result to a Resolvable on the main thread,
 * unless the task was cancelled. The wasStarted and isFinished flags let callers see how far it
 * has got.
 */
package uk.co.alnolia.raider.util

import android.os.AsyncTask

class Task<T>(work: () -> T, result: Resolvable<T>) {

    private val asyncTask: InternalAsyncTask<T>

    init {
        asyncTask = InternalAsyncTask(work, result)
    }

    val wasStarted: Boolean get() = asyncTask.wasStarted

    val isFinished: Boolean get() = asyncTask.isFinished

    /**
     * An AsyncTask can be executed only once, so a Task cannot be run again.
     */
    fun execute() {
        asyncTask.execute()
    }

    fun cancel() {
        asyncTask.cancel(true)
    }

    private class InternalAsyncTask<T>(private val work: () -> T, private val result: Resolvable<T>) :
        AsyncTask<Void, Void, T>() {

        var wasStarted: Boolean = false
            private set

        var isFinished: Boolean = false
            private set

        override fun onPreExecute() {
            wasStarted = true
        }

        override fun doInBackground(vararg params: Void): T {
            return work()
        }

        /**
         * The isCancelled check stops a late result from reaching the Resolvable after cancel.
         */
        override fun onPostExecute(result: T) {
            if (!isCancelled)
                this.result.resolve(result)
            isFinished = true
        }
    }
}
