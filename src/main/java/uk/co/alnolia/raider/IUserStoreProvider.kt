package uk.co.alnolia.raider

import uk.co.alnolia.raider.storage.UserStore

/**
 * Interface to enable you to provide a custom user store
 *
 */
interface IUserStoreProvider {
    /**
     * Used to store the user's details.
     *
     * This should be unique to your implementation/system.
     *
     * @see UserStore
     */
    var userStore: UserStore
}
