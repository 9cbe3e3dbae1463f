package uk.co.alnolia.raider

import uk.co.alnolia.raider.client.internal.AuthEvent
import uk.co.alnolia.raider.client.internal.AuthenticationRequiredListener
import uk.co.alnolia.raider.util.IRaiderEventBus

/**
 * Posts an [AuthEvent.RefreshTokenFailed] onto the event bus when the
 * client reports that authentication is required.
 */
internal class AuthenticationRequiredPoster(
    val eventBus: IRaiderEventBus
) : AuthenticationRequiredListener {
    /**
     * Every call posts a new event, so repeated calls reach subscribers repeatedly.
     */
    override fun onAuthenticationRequired() {
        eventBus.post(AuthEvent.RefreshTokenFailed())
    }
}
