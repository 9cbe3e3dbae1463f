/*
 * Groups the app's service endpoints into one immutable value: five URLTemplate fields and
 * twenty-one fixed java.net.URL fields, all required at construction.
 */
package uk.co.alnolia.raider.domain

import java.net.URL

/**
 * Being a data class, equality, hashing and copy() cover all 26 properties, and comparing the URL
 * fields goes through URL.equals, which can resolve host names.
 */
data class Billboard(
    val postcodesURLTemplate: URLTemplate,
    val categoriesURL: URL,
    val authenticateURL: URL,
    val cartURL: URL,
    val deliverySlotsURLTemplate: URLTemplate,
    val addressesURL: URL,
    val paymentMethodsURL: URL,
    val paymentNonceURL: URL,
    val ordersURL: URL,
    val searchURL: URL,
    val predictiveSearchTerms: URL,
    val usersURL: URL,
    val userURLTemplate: URLTemplate,
    val paymentClientTokenURL: URL,
    val keepMePostedURL: URL,
    val lookupAddressURLTemplate: URLTemplate,
    val accountRecoveryURL: URL,
    val storeAvailabilityURLTemplate: URLTemplate,
    val homePageURL: URL,
    val notificationsURL: URL,
    val revokeURL: URL,
    val phoneVerificationURL: URL,
    val phoneVerificationAttemptURL: URL,
    val feedbackURL: URL,
    val nectarcardURL: URL,
    val firebaseTopicURL: URL
)
