package uk.co.alnolia.raider.client

/**
 * Thrown when the client version requires updating to use the service.
 */
class ClientVersionDeprecatedException : Exception()
