/*
 * Keeps one UserStore per application on the RaiderApplication's provider, creating it on first
 * request through getSharedInstance.
 */
package uk.co.alnolia.raider

import android.content.Context

import uk.co.alnolia.raider.storage.UserStore

class UserStoreProvider : IUserStoreProvider {
    companion object {
        fun getSharedInstance(context: Context): UserStoreProvider {
            // Throws ClassCastException unless the application object is a RaiderApplication.
            val ctx = context.applicationContext as RaiderApplication
            if (ctx.userStoreProvider._userStore == null) {
                ctx.userStoreProvider.userStore = UserStore(context)
            }
            return ctx.userStoreProvider
        }
    }

    private var _userStore: UserStore? = null
    override var userStore: UserStore
        get() {
            // Throws NullPointerException if read before a store has been assigned.
            return _userStore!!
        }
        set(value) {
            _userStore = value
        }

}
