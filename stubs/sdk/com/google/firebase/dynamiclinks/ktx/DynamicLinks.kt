// Stand-in for Firebase Dynamic Links ktx, written for this app: Firebase.dynamicLinks answers the
// FirebaseDynamicLinks stand-in (Firebase itself is the real firebase-common-ktx object).
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
