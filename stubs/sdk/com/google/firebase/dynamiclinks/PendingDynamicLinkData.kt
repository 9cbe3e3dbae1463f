// Stand-in for Firebase Dynamic Links PendingDynamicLinkData, written for this app: the deep link
// an Intent carried.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(val link: Uri?)
