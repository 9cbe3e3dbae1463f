/*
 * Cancels any held task, then keeps the new one and starts it unless it has already been started.
 */
package uk.co.alnolia.raider.util

class CancelPreviousTaskManager : TaskManager {
    private var currentTask: Task<*>? = null

    override fun execute(task: Task<*>) {
        currentTask?.cancel()
        currentTask = task

        if (!task.wasStarted) {
            task.execute()
        }
    }
}
