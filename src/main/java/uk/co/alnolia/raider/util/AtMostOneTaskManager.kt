/*
 * Starts a new task only when no held task is still unfinished; otherwise it ignores the new task.
 */
package uk.co.alnolia.raider.util

class AtMostOneTaskManager : TaskManager {
    private var currentTask: Task<*>? = null

    override fun execute(task: Task<*>) {
        if (currentTask == null || currentTask!!.isFinished) {
            currentTask = task

            if (!task.wasStarted) {
                task.execute()
            }
        }
    }
}
