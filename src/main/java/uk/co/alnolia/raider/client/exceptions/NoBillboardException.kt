/*
 * Defines an exception type that carries no message and no cause.
 */
package uk.co.alnolia.raider.client.exceptions

class NoBillboardException: Exception()
