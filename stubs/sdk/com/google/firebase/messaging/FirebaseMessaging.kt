// Stand-in for Firebase Cloud Messaging, written for this app. A real token only comes from
// Google's servers, so this one is a random token made once per process, answered as a completed
// real Task (play-services-tasks).
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Tasks.forResult(processToken)

    companion object {
        private val instance = FirebaseMessaging()
        private val processToken: String by lazy { UUID.randomUUID().toString().replace("-", "") }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
