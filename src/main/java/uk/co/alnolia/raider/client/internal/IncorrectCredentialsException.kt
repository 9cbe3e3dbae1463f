package uk.co.alnolia.raider.client.internal

/**
 * An error reported when the server rejects a customer's login credentials.
 */
class IncorrectCredentialsException(message: String) : Exception(message)
