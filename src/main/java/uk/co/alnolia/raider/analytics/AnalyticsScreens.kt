/*
 * Holds the screen names passed to analytics, kept as const strings that are inlined into callers.
 * Unlike the snake_case event strings, most values are readable titles with spaces and capitals.
 * Several titles do not follow their constant names, so look up a screen by its value when
 * matching reports to code.
 */
package uk.co.alnolia.raider.analytics

object AnalyticsScreens {
    /**
     * This value has no space, unlike the two-word titles around it, and so do the two BRAINTREE
     * values.
     */
    const val ACCOUNT = "MyAccount"
    const val ADD_NECTAR_CARD = "Add Nectar Card"
    const val ADD_PAYMENT_CARD = "Add Payment Card"
    const val APP_RATING = "App rating"
    /**
     * The constant says basket, but the value reported is "Cart Detail".
     */
    const val BASKET = "Cart Detail"
    const val BILLING_ADDRESS = "Billing Address Entry"
    const val BRAINTREE_3D_SECURE_PAYMENT = "BraintreeThreeDSecurePayment"
    const val BRAINTREE_GOOGLE_PAYMENT = "BraintreeGooglePay"
    const val BROWSE_CATEGORIES = "Browse Categories"
    const val CHANGE_ADDRESS = "Change Address"
    const val CHANGE_PWD = "Change Password"
    const val CHECKOUT = "Checkout"
    /**
     * CONFIRM_ORDER reports "Confirm Delivery Time" rather than anything about orders.
     */
    const val CONFIRM_ORDER = "Confirm Delivery Time"
    const val CUSTOMER_SUPPORT = "Customer Support"
    const val EDIT_ADDRESS = "Address Entry"
    const val FEATURE_TILE = "Feature tile"
    const val FEEDBACK = "Feedback"
    const val GUEST_REGISTER_CONFIRMATION = "Guest Registration Confirmation"
    const val GUEST_REGISTRATION = "Guest Registration"
    const val HOME = "Home"
    const val LAUNCH_SCREEN = "Splash"
    const val LOOKUP_ADDRESS = "Lookup Address"
    const val LOOKUP_ADDRESS_RESULTS = "Lookup Address Results"
    const val MANAGE_NECTAR_CARD = "Manage Nectar Card"
    const val MY_FAVOURITES = "My Favourites"
    const val ONBOARDING_SCREEN_1 = "Onboarding: Screen 1"
    const val ONBOARDING_SCREEN_2 = "Onboarding: Screen 2"
    const val ONBOARDING_SCREEN_3 = "Onboarding: Screen 3"
    /**
     * The numbering goes 1, 2, 3, 5 with no 4. This value names the step, not its number.
     */
    const val ONBOARDING_SCREEN_5 = "Onboarding: Check Availability"
    const val ONBOARDING_SCREEN_SERVICED = "Onboarding: We've Got You"
    const val ORDER_CONFIRMATION = "Order Confirmation"
    const val PRODUCT_DETAILS = "Product Detail"
    const val REGISTRATION = "Registration"
    const val REGISTRATION_EMAIL = "Create account - email"
    const val REGISTRATION_MARKETING = "Create account - marketing preferences"
    const val REGISTRATION_PASSWORD = "Create account - password"
    const val REGISTRATION_PHONE = "Create account - phone number"
    const val REGISTRATION_VERIFICATION_CODE = "Create account - verification code"
    const val SEARCH = "Search"
    const val SIGN_IN = "Sign in"
    const val SPEND_STRETCH = "Spend Stretch"
    const val TRACK_ORDER = "Track Order"
    const val TRACK_ORDER_ITEMS = "Track Order - view items"
}
