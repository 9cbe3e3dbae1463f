/*
 * Thin delegate that forwards registration, posting and sticky-event calls to the injected
 * greenrobot EventBus. Callers depend on the interface rather than on the bus itself.
 */
package uk.co.alnolia.raider.util

import org.greenrobot.eventbus.EventBus

class RaiderEventBus(private val eventBus: EventBus) : IRaiderEventBus {

    override fun register(subscriber: Any) {
        eventBus.register(subscriber)
    }

    override fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }

    override fun post(event: Any) {
        eventBus.post(event)
    }

    override fun postSticky(event: Any) {
        eventBus.postSticky(event)
    }

    /**
     * Returns null if no sticky event of that type is currently held.
     */
    override fun <T : Any?> getStickyEvent(eventType: Class<T>): T? {
        return eventBus.getStickyEvent(eventType)
    }

    override fun <T : Any?> removeStickyEvent(eventType: Class<T>) {
        eventBus.removeStickyEvent(eventType)
    }
}
