/*
 * Holds the user's settings and sign-in data in the app's default shared preferences, one key per
 * value. Each setter opens its own editor and calls apply, so later reads see the new value at
 * once while the disk write happens in the background. Authentication is spread over six keys and
 * is rebuilt only when the four required ones are present. The class also provides that data
 * through the UserAuthenticationStore interface.
 */
package uk.co.alnolia.raider.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import uk.co.alnolia.raider.client.UserAuthenticationStore
import uk.co.alnolia.raider.client.internal.UserAuthentication

class UserStore(context: Context) : UserAuthenticationStore {
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Writing null removes the key, because SharedPreferences treats a null string value as a
     * removal; this holds for every nullable string property here.
     */
    var postcode: String?
        get() = preferences.getString(KEY_USER_POSTCODE, null)
        set(postcode) {
            preferences.edit().putString(KEY_USER_POSTCODE, postcode).apply()
        }

    /**
     * True for any stored value, including an empty string.
     */
    val isPostcodeAvailable: Boolean
        get() = postcode != null

    var userOnboarded: Boolean
        get() = preferences.getBoolean(KEY_USER_ONBOARDED, false)
        set(onboarded) {
            preferences.edit().putBoolean(KEY_USER_ONBOARDED, onboarded).apply()
        }

    var fcmTokenPostcode: String?
        get() = preferences.getString(FCMTOKENPOSTCODE, null)
        set(fcmTokenPostcode) {
            preferences.edit().putString(FCMTOKENPOSTCODE, fcmTokenPostcode).apply()
        }

    /**
     * Reads false when unset and never returns null, but the setter throws NullPointerException if
     * it is given null.
     */
    var nectarToastDisplay: Boolean?
        get() = preferences.getBoolean(NECTARTOASTDISPLAY, false)
        set(nectarToastDisplay) {
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean(NECTARTOASTDISPLAY, nectarToastDisplay!!).apply()
        }

    /**
     * Reads an empty string rather than null when unset. As with the toast flag, assigning null
     * throws.
     */
    var nectarNumber: String?
        get() = preferences.getString(NECTARNUMBER, "")
        set(nectarNumber) {
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putString(NECTARNUMBER, nectarNumber!!).apply()
        }

    var userHasSeenSpendStretchDialogue: Boolean
        get() = preferences.getBoolean(KEY_USER_SEEN_SPEND_STRETCH_DIALOGUE, false)
        set(seen) {
            preferences.edit().putBoolean(KEY_USER_SEEN_SPEND_STRETCH_DIALOGUE, seen).apply()
        }

    var userStoreSupportsClickAndCollect: Boolean
        get() = preferences.getBoolean(KEY_USER_STORE_SUPPORTS_CLICK_AND_COLLECT, false)
        set(status) {
            preferences.edit().putBoolean(KEY_USER_STORE_SUPPORTS_CLICK_AND_COLLECT, status).apply()
        }

    var userStoreId: String?
        get() = preferences.getString(KEY_USER_STORE_ID, null)
        set(storeId) {
            preferences.edit().putString(KEY_USER_STORE_ID, storeId).apply()
        }

    var lastOutageId: String?
        get() = preferences.getString(KEY_LAST_OUTAGE_ID, null)
        set(outageId) {
            preferences.edit().putString(KEY_LAST_OUTAGE_ID, outageId).apply()
        }

    var verifiedPhone: String?
        get() = preferences.getString(KEY_VALIDATED_PHONE, null)
        set(phone) {
            preferences.edit().putString(KEY_VALIDATED_PHONE, phone).apply()
        }

    /**
     * Built only when the access token, refresh token, user id and email are all stored; phone and
     * guest email may be null. Assigning null clears all six keys.
     */
    var userAuthentication: UserAuthentication?
        get() {
            val accessToken = preferences.getString(KEY_ACCESS_TOKEN, null)
            val refreshToken = preferences.getString(KEY_REFRESH_TOKEN, null)
            val userId = preferences.getString(KEY_USER_ID, null)
            val email = preferences.getString(KEY_USER_EMAIL, null)
            val phone = preferences.getString(KEY_USER_PHONE, null)
            val guestEmail = preferences.getString(KEY_USER_GUEST_EMAIL, null)

            return if (accessToken != null && refreshToken != null && userId != null && email != null) {
                UserAuthentication(accessToken, userId, refreshToken, email, phoneNumber = phone, guestEmail = guestEmail)
            } else {
                null
            }
        }
        set(value) {
            // These are six separate apply calls, so a read made between them can see a mix of old
            // and new fields.
            preferences.edit().putString(KEY_ACCESS_TOKEN, value?.accessToken).apply()
            preferences.edit().putString(KEY_REFRESH_TOKEN, value?.refreshToken).apply()
            preferences.edit().putString(KEY_USER_ID, value?.userId).apply()
            preferences.edit().putString(KEY_USER_EMAIL, value?.email).apply()
            preferences.edit().putString(KEY_USER_PHONE, value?.phoneNumber).apply()
            preferences.edit().putString(KEY_USER_GUEST_EMAIL, value?.guestEmail).apply()
        }

    override fun fetchUserAuthentication(): UserAuthentication? {
        return userAuthentication
    }

    /**
     * Accepts only non-null values, so clearing the session has to go through the property
     * directly.
     */
    override fun updateUserAuthentication(userAuthentication: UserAuthentication) {
        this.userAuthentication = userAuthentication
    }

    /**
     * Guest sessions count as logged in too.
     */
    val isLoggedIn: Boolean
        get() = userAuthentication != null

    /**
     * True only for a stored session whose guest email is set.
     */
    val isGuest: Boolean
        get() = userAuthentication?.guestEmail != null

    /**
     * Keys in the default preferences file. The authentication keys are private to this class, and
     * the rest are public.
     */
    companion object {
        const val KEY_USER_POSTCODE = "user_postcode"
        const val KEY_USER_ONBOARDED = "user_onboarded"
        const val KEY_USER_SEEN_SPEND_STRETCH_DIALOGUE = "user_has_seen_spend_stretch_dialogue"
        const val KEY_USER_STORE_ID = "user_store_id"
        const val KEY_USER_STORE_SUPPORTS_CLICK_AND_COLLECT = "user_store_supports_click_and_collect"
        const val KEY_LAST_OUTAGE_ID = "last_outage_id"
        const val KEY_VALIDATED_PHONE = "validated_phone"
        private const val KEY_ACCESS_TOKEN = "user_access_token"
        private const val KEY_REFRESH_TOKEN = "user_refresh_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_PHONE = "user_phone"
        private const val KEY_USER_GUEST_EMAIL = "user_guest_email"
        const val NECTARNUMBER = "nectar_number"
        const val NECTARTOASTDISPLAY = "nectar_toast_display"
        const val FCMTOKENPOSTCODE = "fcm_token_postcode"
    }
}
