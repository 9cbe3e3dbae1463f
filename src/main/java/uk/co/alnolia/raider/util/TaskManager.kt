/*
 * Lets callers decide how a Task gets run.
 */
package uk.co.alnolia.raider.util

interface TaskManager {

    fun execute(task: Task<*>)
}
