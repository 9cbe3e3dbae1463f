/*
 * Starts work that returns a Result as a Future, delivers the outcome to an activity only while
 * that activity is alive, and chains async steps. The JvmName functions give Java callers plain
 * forms of the extensions.
 */
package uk.co.alnolia.raider.util

import android.app.Activity
import java.lang.ref.WeakReference

fun <T> future(taskManagers: List<TaskManager> = listOf(), work: () -> Result<T>): Future<T> {
    val future = Future<T>()
    val task = Task(work, future)
    // With no managers the task runs at once; otherwise every manager is given the same task.
    if (taskManagers.isEmpty()) {
        task.execute()
    } else {
        taskManagers.forEach {
            it.execute(task)
        }
    }
    return future
}

fun <T, F : Future<T>> F.thenOnUI(activity: Activity, work: (Result<T>) -> Unit) {
    // The weak reference lets the activity be collected while the work is still pending.
    val weakActivity = WeakReference(activity)
    then {
        // Only deliver the result while the activity is still alive
        val currentActivity = weakActivity.get()
        if (currentActivity != null && !currentActivity.isFinishing)
            work(it)
    }
}

@JvmName("thenOnUIOf")
fun <T> thenOnUI(future: Future<T>, activity: Activity, work: (Result<T>) -> Unit) = future.thenOnUI(activity, work)

// Used inside activities; results already arrive on the main thread.
infix fun <T> Future<T>.thenOnUI(work: (Result<T>) -> Unit) = then(work)

/**
 * Each step runs in a new background task through future and receives this future's value.
 */
infix fun <T, U, F : Future<T>> F.chain(asyncWork: (T) -> Result<U>): Future<U> {
    return flatMap {
        future { asyncWork(it) }
    }
}

@JvmName("chainOf")
fun <T, U> chain(future: Future<T>, asyncWork: (T) -> Result<U>) = future.chain(asyncWork)
