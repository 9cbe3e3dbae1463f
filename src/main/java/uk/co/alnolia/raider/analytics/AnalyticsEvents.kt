/*
 * Gathers the string names of analytics events and their keys and values in one object, so every
 * caller uses the same spelling. Each entry is a const val, so its value is inlined into callers
 * when they compile. Only the string value appears at runtime, and the Kotlin name is just a label
 * for it. Some names differ from their values, so match recorded data against the values rather
 * than the constant names.
 */
package uk.co.alnolia.raider.analytics

object AnalyticsEvents {
    const val ACC_MENU_SELECTED = "account_menu_selected"
    /**
     * These two hold outcome words rather than names of actions, unlike most entries around them.
     */
    const val ACTION_SUCCESS = "success"
    const val ACTION_FAILURE = "failure"
    const val ADD_ADDRESS_CLICKED = "add_address_clicked"
    const val ADD_ALL_BUTTON = "add_all_button_clicked"
    const val ADD_CARD = "add_card"
    /**
     * The value differs from the name (add_card_label), as it does for COMMENTS_ENTERED,
     * KEEP_ME_POSTED and ORDER_SUCCESS.
     */
    const val ADD_CARD_STATUS = "add_card_label"
    const val ADD_NECTAR_CARD = "add_nectar_card"
    const val ADD_NECTAR_CARD_SELECTED = "add_nectar_card_selected"
    const val AGE_RESTRICTED_ALERT = "age_restricted_alert"
    const val APP_RATING = "app_rating"
    const val APP_RATING_VALUE = "app_rating_value"
    const val CATEGORY = "category"
    const val CATEGORY_MENU_SELECTED = "category_menu_selected"
    const val CHANGE_ADDRESS_CLICKED = "change_address_clicked"
    const val CHANGE_NECTAR_CARD = "change_nectar_card"
    const val CHANGE_PASSWORD = "change_password"
    const val COMMENTS_ENTERED = "comments_added"
    const val CUSTOMER_TYPE = "customer"
    const val DEEP_LINK = "deeplink"
    const val DEEP_LINK_PATH = "deeplink_path"
    const val DELIVERY_SLOT = "delivery_slot"
    /**
     * DELIVERY_SLOT and DELIVERY_SLOTS differ by one letter but hold unrelated values, so choose
     * between them by value.
     */
    const val DELIVERY_SLOTS = "observed_delivery_slots"
    const val DISABLED_ITEMS = "disabled_items"
    const val EVENT_LBL = "event_label"
    const val FAVOURITES = "favourites"
    const val FAVOURITES_FROM = "favourites_from"
    const val FEATURE_TILE = "feature_tile"
    const val GUEST_REGISTRATION = "guest_registration"
    const val IS_LOGGED_IN = "is_logged_in"
    const val KEEP_ME_POSTED = "interested_folks"
    const val LOCATION = "location"
    const val LOG_OUT = "logout_complete"
    const val MAIN_MENU_SELECTED = "main_menu_selected"
    const val MAX_CART_LIMIT_REACHED = "max_cart_limit_reached"
    const val MAX_TAG_LIMIT_REACHED = "max_tag_limit_reached"
    const val MENU_ITEM = "selected_menu_item"
    const val MESSAGE = "message"
    const val NECTAR_TOAST_CLICKED = "nectar_toast_clicked"
    const val NON_SERVICED_POST_CODE = "non_serviced_postcode"
    const val ON_BOARDING = "on_boarding"
    const val ON_BOARDING_ACTION = "on_boarding_action"
    const val ORDER_SUCCESS = "order_status"
    const val ORDER_PLACED_BY_CUSTOMER = "order_placed_by_customer"
    const val POST_CODE = "post_code"
    const val POST_CODE_LOOK_UP = "on_boarding_post_code_lookup"
    const val PROMO_CODE = "promo_code"
    const val RATING_COMMENTS = "comments"
    const val RATING_NOT_OPTED = "rating_not_opted"
    const val REMOVE_NECTAR_CARD = "remove_nectar_card"
    const val REMOVE_NECTAR_CARD_CONFIRMED = "remove_nectar_card_confirmed"
    /**
     * Unlike every other value here, this one has uppercase letters. String matching is case
     * sensitive, so "resend_sms_code" would be a different key.
     */
    const val RESEND_SMS_CODE = "resend_SMS_code"
    const val RESULT = "result"
    const val SEARCH_FAILURE = "search_failure"
    const val SEARCH_SUCCESS = "search_success"
    const val SERVICED_POST_CODE = "serviced_postcode"
    const val STORE_CLOSED = "store_closed"
}
