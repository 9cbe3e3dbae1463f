/*
 * Declares no members beyond API; GenericClient takes it as its request source.
 */
package uk.co.alnolia.raider.client.internal

interface IUnauthenticatedAPI : API
