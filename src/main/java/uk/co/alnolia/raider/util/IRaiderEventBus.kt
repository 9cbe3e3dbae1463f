/*
 * Publish-subscribe contract with plain and sticky posts. Sticky events are looked up and removed
 * by their class.
 */
package uk.co.alnolia.raider.util

interface IRaiderEventBus {
    fun post(event: Any)
    fun register(subscriber: Any)
    fun unregister(subscriber: Any)
    fun postSticky(event: Any)
    fun <T> getStickyEvent(eventType: Class<T>): T?
    fun <T> removeStickyEvent(eventType: Class<T>)
}
